// Stand-in for the map library's file source: keeps the cache paths that it sets up from a Context.
package org.maplibre.android.storage;

import android.content.Context;

public final class FileSource {
    public static String internalCachePath;
    public static String resourcesCachePath;

    public static String getInternalCachePath(Context context) {
        internalCachePath = context.getCacheDir().getAbsolutePath();
        return internalCachePath;
    }

    /**
     * Always the files directory here; the library can return a configured path.
     */
    public static String getResourcesCachePath(Context context) {
        resourcesCachePath = context.getFilesDir().getAbsolutePath();
        return resourcesCachePath;
    }
}
