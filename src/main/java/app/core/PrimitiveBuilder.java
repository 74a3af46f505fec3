/*
 * Holds the key class it accepts and the primitive class it produces, both fixed at construction.
 */
package app.core;

/** Makes primitives of one type from keys of one type. */
public final class PrimitiveBuilder {
    public final Class<?> keyType;
    public final Class<?> primitiveType;

    public PrimitiveBuilder(Class<?> keyType, Class<?> primitiveType) {
        this.keyType = keyType;
        this.primitiveType = primitiveType;
    }
}
