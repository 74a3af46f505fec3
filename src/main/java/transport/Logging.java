/*
 * Adds a prefix to every tag and writes to the Android log only when the prefixed tag is enabled
 * at that level.
 */
package transport;

import android.util.Log;

/** Logging for the transport runtime, under tags with a common prefix. */
public final class Logging {
    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    public static void debug(String tag, String format, Object arg) {
        String logTag = getTag(tag);
        // Checking first skips String.format entirely when debug output is off.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable error) {
        String logTag = getTag(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }
}
