/*
 * Implements a MethodChannel.Result whose action depends on kind. For kind 0 the target is a
 * NotificationPoster: success does nothing, while error and notImplemented invoke the poster to
 * show the notification locally. Every other kind sends each outcome to MainThread.run, wrapped in
 * a task holding this callback.
 */
package app.notify;

import channel.ErrorTask;

import io.flutter.plugin.common.MethodChannel;

import tasks.ResultTask;

import threads.MainThread;

import work.ResultValueTask;

public final class WrappedCallback implements MethodChannel.Result {
    public final int kind;
    public final Object target;

    public WrappedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void success(Object result) {
        switch (this.kind) {
            case 0:
                // Success means the Flutter side took the notice, so no local notification is
                // posted.
                break;
            default:
                MainThread.run(new ResultValueTask(8, this, result));
                break;
        }
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        switch (this.kind) {
            case 0:
                ((NotificationPoster) this.target).invoke();
                return;
            default:
                MainThread.run(new ErrorTask(this, errorCode, errorMessage, errorDetails));
                return;
        }
    }

    @Override
    public final void notImplemented() {
        switch (this.kind) {
            case 0:
                ((NotificationPoster) this.target).invoke();
                return;
            default:
                // The tasks carry this callback and the reply values; MainThread.run decides when
                // and where they run.
                MainThread.run(new ResultTask(4, this));
                return;
        }
    }
}
