/*
 * Two mutable maps with untyped keys and values, which any holder can read and change through the
 * public final fields.
 */
package app.core;

import java.util.HashMap;

/** Primitive constructors and converters, by key. */
public final class ConstructorRegistry {
    public final HashMap<Object, Object> constructors = new HashMap<>();
    public final HashMap<Object, Object> converters = new HashMap<>();
}
