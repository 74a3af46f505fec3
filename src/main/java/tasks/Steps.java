package tasks;

/**
 * Holds ready-made TaskContinuation steps for ContinuationListener chains.
 */
public final class Steps {
    /** Takes the task's own value. */
    public static final TaskContinuation DEFAULT = PendingTask::value;
}
