/*
 * Runnable that, when run, passes its code, message and details to error on the callback's owner
 * rather than on the callback itself. The owner must be a SafeCallback, or run throws
 * ClassCastException.
 */
package posting;

import app.notify.SafeCallback;

/** Hands an error on to the callback that a kind-1 SafeCallback relays to. */
public final class ErrorRunnable implements Runnable {
    public final SafeCallback callback;
    public final String code;
    public final String message;
    public final Object details;
    public final int kind;

    public ErrorRunnable(SafeCallback callback, String code, String message, Object details, int kind) {
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((SafeCallback) callback.owner).error(code, message, details);
    }
}
