// Stand-in for the messaging library's client. There is no messaging server here: the token is
// made on the device, once, and kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.FirebaseApp;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Context context;
    /** Whether this token API is turned off. */
    public final Flags flags = new Flags();
    /** Runs token work off the caller's thread. */
    public final Executor initExecutor = Executors.newSingleThreadExecutor();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null || instance.context != app.context) {
            instance = new FirebaseMessaging(app.context);
        }
        return instance;
    }

    public String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // Never fails here, while the library's blockingGetToken can throw IOException when no
        // token can be fetched.
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    public static final class Flags {
        public boolean isApiDisabled() {
            return false;
        }
    }
}
