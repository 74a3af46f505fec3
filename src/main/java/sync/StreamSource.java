/*
 * Replays its buffered list to every collector; capacity only sets the list's initial size and
 * imposes no limit.
 */
package sync;

import flow.FlowSink;

import java.util.ArrayList;

/** A source of buffered values that each collector receives in order. */
public final class StreamSource {
    public final ArrayList<Object> values;

    public StreamSource(int capacity) {
        values = new ArrayList<>(capacity);
    }

    public void collect(FlowSink sink) {
        // Iterating a copy lets a sink add values mid-pass without
        // ConcurrentModificationException; values added then reach later collects.
        for (Object value : new ArrayList<>(values)) {
            sink.emit(value);
        }
    }
}
