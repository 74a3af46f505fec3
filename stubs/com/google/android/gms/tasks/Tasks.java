// Small working replacement for the Play services tasks library's Tasks helpers.
package com.google.android.gms.tasks;

public final class Tasks {
    /** A task that has already failed with the exception. */
    public static Task forException(Exception exception) {
        Task task = new Task();
        task.complete(null, exception);
        return task;
    }
}
