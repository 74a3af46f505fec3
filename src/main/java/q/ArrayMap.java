package q;

import java.util.HashMap;

/** A map sized for few entries. */
public class ArrayMap<K, V> extends HashMap<K, V> {
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
