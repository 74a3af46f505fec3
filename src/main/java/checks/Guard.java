/*
 * Helpers that only throw: fail and failWith raise a checked GeneralSecurityException, with
 * failWith appending the subject's string form, and abort raises an unchecked
 * IllegalStateException.
 */
package checks;

import java.security.GeneralSecurityException;

public final class Guard {
    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }

    public static void failWith(String message, Object subject) throws GeneralSecurityException {
        throw new GeneralSecurityException(message + subject);
    }

    /** For a state that must not be reached. */
    public static void abort() {
        throw new IllegalStateException();
    }
}
