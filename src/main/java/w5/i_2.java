package w5;

public final class i_2 {
    /** Reports a failure of reflective access by throwing. */
    public static void n(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
