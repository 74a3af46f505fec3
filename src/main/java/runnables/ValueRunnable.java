/*
 * Runnable that, when run, passes value to success on the callback's owner rather than on the
 * callback. The owner must be a SafeCallback, or run throws ClassCastException.
 */
package runnables;

import app.notify.SafeCallback;

/** Hands a result on to the callback that a kind-1 SafeCallback relays to. */
public final class ValueRunnable implements Runnable {
    public final int kind;
    public final SafeCallback callback;
    public final Object value;

    public ValueRunnable(int kind, SafeCallback callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        ((SafeCallback) callback.owner).success(value);
    }
}
