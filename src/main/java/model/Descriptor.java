/*
 * Immutable holder of a component id; Resolver.resolve turns such an id into a class.
 */
package model;

/** Describes a component by its id. */
public final class Descriptor {
    private final String id;

    public Descriptor(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
