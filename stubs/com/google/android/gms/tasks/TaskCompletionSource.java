// Small working replacement for the Play services tasks library's TaskCompletionSource.
package com.google.android.gms.tasks;

/** Completes the task that it hands out. */
public final class TaskCompletionSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
