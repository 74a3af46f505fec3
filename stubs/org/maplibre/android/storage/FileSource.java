// Stand-in for the map library's file source: keeps the cache paths that it sets up from a Context.
package org.maplibre.android.storage;

import android.content.Context;

public final class FileSource {
    public static String internalCachePath;
    public static String resourcesCachePath;

    public static void d(Context context) {
        internalCachePath = context.getCacheDir().getAbsolutePath();
    }

    public static void c(Context context) {
        resourcesCachePath = context.getFilesDir().getAbsolutePath();
    }
}
