/*
 * Runs a completion action with the flow's terminal cause and rethrows any error the action
 * throws.
 */
package flow;

import shared.CompletionAction;

public final class CompletionSupport {
    /** Runs the action; an error it throws keeps the original cause as suppressed. */
    public static void runSafely(FlowSink sink, CompletionAction action, Throwable cause) {
        try {
            action.execute(sink, cause);
        } catch (Throwable e) {
            // A throwable cannot suppress itself; addSuppressed would throw
            // IllegalArgumentException.
            if (cause != null && cause != e) {
                e.addSuppressed(cause);
            }
            throw e;
        }
    }
}
