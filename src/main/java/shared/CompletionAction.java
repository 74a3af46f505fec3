/*
 * Callback that receives the sink together with the terminating throwable when a flow ends.
 */
package shared;

import flow.FlowSink;

/** Runs when a flow completes; cause is null on success. */
public interface CompletionAction {
    void execute(FlowSink sink, Throwable cause);
}
