/*
 * A single-method receiver; the sinks here wrap, forward or reject each value.
 */
package flow;

/** Receives the values of a flow. */
public interface FlowSink {
    void emit(Object value);
}
