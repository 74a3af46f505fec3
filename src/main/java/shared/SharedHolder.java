/*
 * Value box read according to kind: lastLocation for kind 0, collect for iterable values.
 * fromLocation wraps one fix as a one-item list.
 */
package shared;

import android.location.Location;

import flow.FlowSink;

import java.util.Collections;
import java.util.List;

/**
 * Kind 0 holds a location result (a list of fixes), kind 1 the key event channel, kind 2 the
 * values of a flow (an Iterable).
 */
public final class SharedHolder {
    public final int kind;
    public final Object value;
    public Object channel;

    public SharedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static SharedHolder fromLocation(Location location) {
        return new SharedHolder(0, Collections.singletonList(location));
    }

    /** The newest fix, or null for none. */
    public Location lastLocation() {
        List<?> fixes = (List<?>) value;
        // The list's last element counts as newest, so [a, b] gives b, and a fromLocation holder
        // gives its single fix.
        return fixes.isEmpty() ? null : (Location) fixes.get(fixes.size() - 1);
    }

    public void collect(FlowSink sink) {
        // Emits in iteration order; a value that is not Iterable makes this throw
        // ClassCastException.
        for (Object item : (Iterable<?>) value) {
            sink.emit(item);
        }
    }
}
