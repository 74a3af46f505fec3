package e1;

import android.util.Log;

/** Logging for the transport runtime, under tags with a common prefix. */
public final class i_2 {
    public static String v(String tag) {
        return "TRuntime." + tag;
    }

    public static void k(String tag, String format, Object arg) {
        String logTag = v(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void l(String tag, String message, Throwable error) {
        String logTag = v(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }
}
