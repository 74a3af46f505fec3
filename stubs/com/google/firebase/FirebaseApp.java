// Small working replacement for Firebase's app registry: named apps with their context.
package com.google.firebase;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A Firebase app: its name, its context and the registry of apps in this process. */
public final class FirebaseApp {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    /** Guards INSTANCES. */
    public static final Object LOCK = new Object();
    /** The registered apps by name. */
    public static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    public final String name;
    public final Context context;
    public boolean deleted;

    public FirebaseApp(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    /** Registers the default app once; later calls give the same app. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_NAME);
            if (app == null) {
                // Needs no options here; the library reads them from resources and returns null
                // when they are missing.
                Context appContext = context.getApplicationContext();
                app = new FirebaseApp(DEFAULT_NAME, appContext != null ? appContext : context);
                INSTANCES.put(DEFAULT_NAME, app);
            }
            return app;
        }
    }

    /** The default app. */
    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            return app;
        }
    }

    /** Names this app's stored files apart from other apps' ones. */
    public String persistenceKey() {
        // Uses the package name where the library's key uses the application ID from the app's
        // options.
        return encode(name) + "+" + encode(context.getPackageName());
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
