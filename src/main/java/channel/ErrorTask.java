/*
 * Packs a method-channel error into a Runnable, so it is reported on whatever thread runs the
 * task; run casts the wrapped callback's target to a Result and passes code, message and details
 * unchanged.
 */
package channel;

import app.notify.WrappedCallback;

import io.flutter.plugin.common.MethodChannel;

/** Hands an error on to the Result that a WrappedCallback wraps. */
public final class ErrorTask implements Runnable {
    public final WrappedCallback callback;
    public final String code;
    public final String message;
    public final Object details;

    public ErrorTask(WrappedCallback callback, String code, String message, Object details) {
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        ((MethodChannel.Result) callback.target).error(code, message, details);
    }
}
