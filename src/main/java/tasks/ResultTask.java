/*
 * Runnable that, when run, calls notImplemented on the callback's target. The target must be a
 * MethodChannel.Result, or run throws ClassCastException.
 */
package tasks;

import app.notify.WrappedCallback;

import io.flutter.plugin.common.MethodChannel;

/** Hands notImplemented on to the Result that a WrappedCallback wraps. */
public final class ResultTask implements Runnable {
    public final int kind;
    public final WrappedCallback callback;

    public ResultTask(int kind, WrappedCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((MethodChannel.Result) callback.target).notImplemented();
    }
}
