/*
 * Runnable that, when run, passes value to success on the callback's target rather than on the
 * wrapper. The target must be a MethodChannel.Result, or run throws ClassCastException.
 */
package work;

import app.notify.WrappedCallback;

import io.flutter.plugin.common.MethodChannel;

/** Hands a result on to the Result that a WrappedCallback wraps. */
public final class ResultValueTask implements Runnable {
    public final int kind;
    public final WrappedCallback callback;
    public final Object value;

    public ResultValueTask(int kind, WrappedCallback callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        ((MethodChannel.Result) callback.target).success(value);
    }
}
