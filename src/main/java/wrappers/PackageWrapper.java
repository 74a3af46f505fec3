/*
 * Holds a context for reaching the package manager; of prefers the application context.
 */
package wrappers;

import android.content.Context;

/** Reaches the package manager through a context. */
public final class PackageWrapper {
    public final Context context;

    public PackageWrapper(Context context) {
        this.context = context;
    }

    public static PackageWrapper of(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        return new PackageWrapper(appContext != null ? appContext : context);
    }
}
