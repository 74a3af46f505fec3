/*
 * Binds a shared ValueRef and a downstream sink to a Transform, so the transform can keep state in
 * the ref across values and decide what, if anything, to pass on.
 */
package ops;

import flow.FlowSink;

import refs.ValueRef;

/** Passes each value through a transform to the downstream sink. */
public final class ForwardingSink implements FlowSink {
    public final ValueRef state;
    public final FlowSink downstream;
    public final Transform transform;

    public ForwardingSink(ValueRef state, FlowSink downstream, Transform transform) {
        this.state = state;
        this.downstream = downstream;
        this.transform = transform;
    }

    @Override
    public void emit(Object value) {
        transform.apply(state, value, downstream);
    }
}
