/*
 * Flutter host activity that takes an order id from notification intents and passes it to the Dart
 * side. The static instance field records which activity is resumed: it is set in onResume,
 * cleared in onPause, and read by the messaging service. The id from the launching intent is kept
 * in orderId. Ids from later intents are also sent over the bridge channel, once
 * configureFlutterEngine has created it. permissionCallback holds a pending Dart result that is
 * answered once, for request code 47.
 */
package com.garrinor.customer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import channel.PlatformChannel;

import kotlin.text.StringsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.android.FlutterActivity;
import app.bridge.platform.ProxyDispatcher;
import app.notify.SafeCallback;

public final class MainActivity extends FlutterActivity {
    /**
     * Volatile because the messaging service reads it outside the thread that sets it.
     */
    public static volatile MainActivity instance;

    public String orderId;
    public static final String CHANNEL = "com.garrinor.customer/app";

    public PlatformChannel bridge;

    public MethodChannel.Result permissionCallback;

    // Reads and clears the order extras; a chat request gets a "#chat" suffix.
    public static String extractOrderId(Intent intent) {
        String string;
        String string2 = null;
        if (intent != null) {
            string = intent.getStringExtra("com.garrinor.customer.ORDER_ID");
            // A blank or missing id gives null, and the chat flag is then ignored. ORDER_ID "17"
            // with CHAT true gives "17#chat".
            if (string == null || StringsKt.isBlank(string)) {
                string = null;
            }
        } else {
            string = null;
        }
        boolean chat = intent != null ? intent.getBooleanExtra("com.garrinor.customer.CHAT", false) : false;
        if (intent != null) {
            // The extras are removed so a later read of the same Intent finds no order and does
            // not open it again.
            intent.removeExtra("com.garrinor.customer.ORDER_ID");
        }
        if (intent != null) {
            intent.removeExtra("com.garrinor.customer.CHAT");
        }
        if (string != null && chat) {
            string2 = string + "#chat";
        } else {
            string2 = string;
        }
        return string2;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.orderId = extractOrderId(getIntent());
        super.onCreate(bundle);
    }

    // The channel that the Dart side calls and that order notices are sent over.
    @Override
    public final void configureFlutterEngine(BinaryMessenger messenger) {
        bridge = new PlatformChannel(messenger, CHANNEL);
        bridge.setMethodCallHandler(new ProxyDispatcher(0, this));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        String orderId = extractOrderId(intent);
        // A null id leaves the stored orderId unchanged and sends nothing to Dart.
        if (orderId != null) {
            this.orderId = orderId;
            PlatformChannel bridge = this.bridge;
            // bridge is null until configureFlutterEngine runs. Until then, the id is only stored
            // in orderId.
            if (bridge != null) {
                bridge.invokeMethod("openOrder", orderId, new SafeCallback(this, orderId));
            }
        }
    }

    @Override
    public final void onPause() {
        // Clears the field only if it still points here, so pausing an older activity cannot erase
        // a newer one that has resumed.
        if (instance == this) {
            instance = null;
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        strArr.getClass();
        iArr.getClass();
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Other request codes leave permissionCallback pending.
        if (i != 47) {
            return;
        }
        MethodChannel.Result callback = this.permissionCallback;
        if (callback != null) {
            // An empty result array counts as denied.
            callback.success(iArr.length != 0 && iArr[0] == PackageManager.PERMISSION_GRANTED);
        }
        // Cleared after answering, so each Dart request gets exactly one reply.
        this.permissionCallback = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        instance = this;
    }
}
