// Replacement for the media library's Util: the one constant this app uses.
package androidx.media3.common.util;

public final class Util {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
