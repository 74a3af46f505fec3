package e6;

import java.util.ArrayList;
import java.util.List;

/** The outcome of work that completes once: a result or an exception. */
public final class r_2 {
    private final List<c_2> listeners = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    /** Adds a completion listener; on a completed task it is told at once. */
    public void a(c_2 listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.a(this);
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public void complete(Object result, Exception exception) {
        List<c_2> toNotify;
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
        for (c_2 listener : toNotify) {
            listener.a(this);
        }
    }
}
