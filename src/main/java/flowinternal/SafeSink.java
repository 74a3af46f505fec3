/*
 * Wraps a collector and a coroutine context; after release is called, each emit throws instead of
 * reaching the collector.
 */
package flowinternal;

import flow.FlowSink;

import kotlin.coroutines.CoroutineContext;

/** Passes values on until released; emitting after that is an error. */
public final class SafeSink implements FlowSink {
    public final FlowSink collector;
    public final CoroutineContext context;
    /**
     * Only ever goes from false to true; nothing resets it.
     */
    private boolean released;

    public SafeSink(FlowSink collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public void emit(Object value) {
        if (released) {
            throw new IllegalStateException("Flow invariant is violated: emission after the collector was released");
        }
        collector.emit(value);
    }

    public void release() {
        released = true;
    }
}
