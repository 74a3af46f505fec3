/*
 * Wraps a reflection failure in an unchecked RuntimeException that keeps the cause, so the method
 * never returns normally.
 */
package reflect;

public final class ReflectionErrors {
    /** Reports a failure of reflective access by throwing. */
    public static void throwFailure(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
