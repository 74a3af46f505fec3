/*
 * ContinuationListener calls this only after success; a throw here fails the next task.
 */
package tasks;

/** Turns a completed task into the next result. */
public interface TaskContinuation {
    Object onResultReceived(PendingTask task) throws Exception;
}
