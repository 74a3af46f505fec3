// Replacement for a support library string helper: a StringBuilder started with three parts.
package android.support.v4.media.session;

public final class a_2 {
    public static StringBuilder o(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
