// Small working replacement for the Play services tasks library's Task; listeners are told on the
// completing thread.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/** The outcome of work that completes once: a result or an exception. */
public final class Task {
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    /** Adds a completion listener; on a completed task it is told at once. */
    public void addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        // Called at once on the adding thread; the library by default calls listeners on the main
        // thread.
        listener.onComplete(this);
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public void complete(Object result, Exception exception) {
        List<OnCompleteListener> toNotify;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : toNotify) {
            listener.onComplete(this);
        }
    }
}
