/*
 * Drives one app start under Robolectric and prints what happens; it asserts nothing. The Firebase
 * init provider runs first. MainActivity is then built from an intent that carries the order and
 * chat extras taken from system properties. The test then acts as the Dart side on
 * MainActivity.CHANNEL: it asks for the launch order and answers every later platform call with
 * null. When a push is given, the activity may be paused first, the data goes to
 * GarrinorMessagingService as start-intent extras, and the main looper is drained before the
 * posted notifications are read back from the NotificationManager shadow.
 */
package com.garrinor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start under Robolectric, which plays the host: see README.md. Properties: order, chat,
 * background (pause before the push), push (key=value,key=value: one push message's data).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // This runs first so that the default FirebaseApp is registered; FirebaseApp.getInstance()
        // throws IllegalStateException until it is.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Chat is only passed along with an order, and Boolean.getBoolean is true only when the
        // property equals true, ignoring case.
        if (System.getProperty("order") != null) {
            intent.putExtra("com.garrinor.customer.ORDER_ID", System.getProperty("order"))
                    .putExtra("com.garrinor.customer.CHAT", Boolean.getBoolean("chat"));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        System.out.println("channel ready: " + activity.bridge.name);
        // What the Dart side would do: ask for the launch order, and hear the channel's calls.
        activity.messenger.sendFromDart(MainActivity.CHANNEL, JSONMethodCodec.INSTANCE.encodeMethodCall(
                new MethodCall("consumeLaunchOrder", null)),
                reply -> System.out.println("launch order: " + JSONMethodCodec.INSTANCE.decodeEnvelope(reply)));
        // This is registered after the launch-order request, so it hears only calls the platform
        // sends from here on; earlier ones were answered with null.
        activity.messenger.setDartHandler(MainActivity.CHANNEL, (message, reply) -> {
            MethodCall call = JSONMethodCodec.INSTANCE.decodeMethodCall(message);
            System.out.println("channel call: " + call.method + " " + call.arguments + " (no Dart handler)");
            reply.reply(null);
        });
        if (System.getProperty("push") != null) {
            if (Boolean.getBoolean("background")) {
                controller.pause();
            }
            Intent push = new Intent();
            for (String pair : System.getProperty("push").split(",")) {
                // The limit of 2 splits at the first = only, so a=b=c gives key a and value b=c,
                // and a bare key is stored with an empty value.
                String[] kv = pair.split("=", 2);
                push.putExtra(kv[0].trim(), kv.length > 1 ? kv[1] : "");
            }
            Robolectric.buildService(GarrinorMessagingService.class, push).create().startCommand(0, 1);
            // Runs the tasks queued on the main looper, so work the service posted there is done
            // before the notifications are read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("notification posted: tag=" + reopen.getStringExtra("com.garrinor.customer.ORDER_ID")
                    + " channel=" + n.getChannelId() + " title=" + n.extras.getString(Notification.EXTRA_TITLE)
                    + " text=" + n.extras.getString(Notification.EXTRA_TEXT));
        }
        System.out.println("notifications posted: " + shadowOf(manager).size());
    }
}
