/*
 * Chains one PendingTask to the next. The finished task calls onComplete, which moves the work
 * onto the executor. There it either copies the failure to next, or runs the step and completes
 * next with its result.
 */
package tasks;

import java.util.concurrent.Executor;

/** Completes next from a task through a step, on the executor; a failure passes through. */
public final class ContinuationListener {
    public final TaskContinuation step;
    public final Executor executor;
    public final PendingTask next;

    public ContinuationListener(TaskContinuation step, Executor executor, PendingTask next) {
        this.step = step;
        this.executor = executor;
        this.next = next;
    }

    public void onComplete(PendingTask task) {
        executor.execute(() -> {
            if (!task.succeeded()) {
                next.setException(task.exception);
                return;
            }
            try {
                // Completing next notifies its own listeners, so a chain advances one link per
                // task.
                next.setResult(step.onResultReceived(task));
            } catch (Exception e) {
                next.setException(e);
            }
        });
    }
}
