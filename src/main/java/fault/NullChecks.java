/*
 * Throws NullPointerException with the given message and never returns normally.
 */
package fault;

public final class NullChecks {
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
