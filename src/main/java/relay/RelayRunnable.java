/*
 * Runnable that, when run, calls notImplemented on the callback itself, not on an owner as
 * ValueRunnable and ErrorRunnable do.
 */
package relay;

import app.notify.SafeCallback;

/** Hands notImplemented on to a callback. */
public final class RelayRunnable implements Runnable {
    public final int kind;
    public final SafeCallback callback;

    public RelayRunnable(int kind, SafeCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.notImplemented();
    }
}
