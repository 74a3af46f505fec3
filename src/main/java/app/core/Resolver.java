/*
 * Turns an id into a loaded and initialised class through Class.forName.
 */
package app.core;

/** Finds what a descriptor's id names: a class, by its name. */
public final class Resolver {
    public static Class<?> resolve(String id) {
        try {
            return Class.forName(id);
        } catch (ClassNotFoundException e) {
            // An unknown name surfaces as an unchecked IllegalArgumentException that keeps the
            // lookup failure as its cause.
            throw new IllegalArgumentException("Unknown component " + id, e);
        }
    }
}
