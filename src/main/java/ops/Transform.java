/*
 * One call per upstream value, each receiving the same state ref and downstream sink.
 */
package ops;

import flow.FlowSink;

import refs.ValueRef;

/** Turns each upstream value into what goes downstream; state lives in the ref. */
public interface Transform {
    void apply(ValueRef state, Object value, FlowSink downstream);
}
