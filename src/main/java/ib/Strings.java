package ib;

import kotlin.text.StringsKt;

public final class Strings {
    /** True when empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
