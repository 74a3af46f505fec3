/*
 * When run, fetches the token from the FirebaseMessaging target and completes the
 * TaskCompletionSource with it. blockingGetToken holds the running thread until the token is
 * known.
 */
package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Kind 19 fetches the messaging token into a task. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object completion;

    public TaskRunnable(int kind, Object target, Object completion) {
        this.kind = kind;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public void run() {
        TaskCompletionSource source = (TaskCompletionSource) completion;
        try {
            source.setResult(((FirebaseMessaging) target).blockingGetToken());
        } catch (Exception e) {
            // Any Exception completes the task as failed instead of escaping run, so waiters still
            // get an outcome.
            source.setException(e);
        }
    }
}
