/*
 * Wraps a map so instances compare and hash by content: any two maps with the same entries make
 * equal states, whatever their class.
 */
package state;

import java.util.HashMap;
import java.util.Map;

/** Values by key; equal when the values are. */
public final class KeyedState {
    public static final KeyedState DEFAULT = new KeyedState(new HashMap<>());
    public final Map<Object, Object> values;

    public KeyedState(Map<Object, Object> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyedState && values.equals(((KeyedState) other).values);
    }

    @Override
    public int hashCode() {
        // Taken from the map, so equal states always hash alike, as equals requires.
        return values.hashCode();
    }
}
