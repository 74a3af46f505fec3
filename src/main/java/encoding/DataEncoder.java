/*
 * Keeps its settings as an untyped Object fixed at construction.
 */
package encoding;

/** Encodes request bodies with its settings. */
public final class DataEncoder {
    public final Object settings;

    public DataEncoder(Object settings) {
        this.settings = settings;
    }
}
