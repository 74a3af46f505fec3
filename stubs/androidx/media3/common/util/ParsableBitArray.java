// Small working replacement for the media library's ParsableBitArray: bits read most significant
// first, with the members this app calls.
package androidx.media3.common.util;

public final class ParsableBitArray {
    public byte[] data;
    private int byteOffset;
    private int bitOffset;
    private final int byteLimit;

    public ParsableBitArray(byte[] data, int limit) {
        this.data = data;
        this.byteLimit = limit;
    }

    public int bitsLeft() {
        return (byteLimit - byteOffset) * 8 - bitOffset;
    }

    /** Moves to a bit position. */
    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position % 8;
    }

    public void skipBits(int count) {
        // No bounds check here, so the position may pass the limit, while the library's skipBits
        // and setPosition throw IllegalStateException.
        int position = byteOffset * 8 + bitOffset + count;
        byteOffset = position / 8;
        bitOffset = position % 8;
    }

    /** Reads up to 32 bits as an unsigned value. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | ((data[byteOffset] >> (7 - bitOffset)) & 1);
            skipBits(1);
        }
        return value;
    }

    /** Skips to the start of the next byte, unless already at one. */
    public void byteAlign() {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
    }
}
