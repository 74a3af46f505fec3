/*
 * setResult and setException store an outcome, mark the task complete and call notifyListeners,
 * which drains the listener list. A task holding an exception never counts as succeeded, even if
 * it also has a value.
 */
package tasks;

import java.util.ArrayList;

/** Work that completes once, with a value or an exception. */
public final class PendingTask {
    public final ArrayList<ContinuationListener> listeners = new ArrayList<>();
    public boolean complete;
    public Object value;
    public Exception exception;

    public boolean succeeded() {
        return complete && exception == null;
    }

    public Object value() {
        return value;
    }

    public void setResult(Object value) {
        this.value = value;
        complete = true;
        notifyListeners();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    /** Once complete, tells each listener once. */
    public void notifyListeners() {
        if (!complete) {
            return;
        }
        // Copying before clearing gives each listener one call per registration. Listeners added
        // during the loop, or after completion, wait for another notifyListeners call.
        ArrayList<ContinuationListener> toNotify = new ArrayList<>(listeners);
        listeners.clear();
        for (ContinuationListener listener : toNotify) {
            listener.onComplete(this);
        }
    }
}
