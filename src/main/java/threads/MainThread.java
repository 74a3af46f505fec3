/*
 * Posts each task to the main looper, so it runs later and never inline.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainThread {
    public static void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
