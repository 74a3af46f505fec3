/*
 * Returning the argument lets the check sit inside an expression or an assignment.
 */
package support;

public final class Checks {
    /** Throws NullPointerException for null, else gives the value back. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
