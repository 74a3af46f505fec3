/*
 * Holds the reading state for one stream: a kind fixed at construction, a byte buffer, a timestamp
 * adjuster created with offset 0, three flags and three timestamps that start unset. emitPadding
 * empties the buffer, marks the reader disableable and rewinds the input's peek position, and it
 * does this for every kind. Two static helpers decode raw bytes: readInt builds a big-endian int,
 * and readPcr peeks at nine bytes to rebuild a 33-bit timestamp.
 */
package app.media;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;

public final class PacketReader {
    public final int kind;
    public final ParsableByteArray buffer;
    public final TimestampAdjuster timestamps;
    public boolean disableable;
    public boolean started;
    public boolean ended;
    /**
     * -9223372036854775807L is the "no timestamp yet" value; readPcr returns the same value when
     * it cannot read one.
     */
    public long firstTimestamp = -9223372036854775807L;
    public long lastTimestamp = -9223372036854775807L;
    public long lastPcr = -9223372036854775807L;

    public PacketReader(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.timestamps = new TimestampAdjuster(0L);
                this.buffer = new ParsableByteArray();
                return;
            default:
                this.timestamps = new TimestampAdjuster(0L);
                this.buffer = new ParsableByteArray();
                return;
        }
    }

    public final void emitPadding(ExtractorInput input) {
        switch (this.kind) {
            case 0: {
                byte[] empty = Util.EMPTY_BYTE_ARRAY;
                // Resetting the buffer to the empty array leaves zero readable bytes, so later
                // reads find no leftover data.
                this.buffer.reset(empty, empty.length);
                this.disableable = true;
                input.resetPeekPosition();
                break;
            }
            default: {
                byte[] empty = Util.EMPTY_BYTE_ARRAY;
                this.buffer.reset(empty, empty.length);
                this.disableable = true;
                input.resetPeekPosition();
                break;
            }
        }
    }

    // Big-endian 32-bit value at offset i.
    public static int readInt(byte[] bytes, int i) {
        // Example: the bytes 00 00 01 02 at i give (1 << 8) | 2 = 258. Each byte is masked with
        // 255 so that a negative byte adds no sign bits.
        return bytes[i + 3] & 255 | ((bytes[i] & 255) << 24) | ((bytes[i + 1] & 255) << 16) | ((bytes[i + 2] & 255) << 8);
    }

    // Reads a 33-bit timestamp from the 9 bytes at the current position without consuming them;
    // returns -9223372036854775807L when too few bytes are left or the marker bits do not match.
    public static long readPcr(ParsableByteArray packet) {
        int position = packet.getPosition();
        if (packet.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] bytes = new byte[9];
        packet.readBytes(bytes, 0, 9);
        // Restoring the saved position makes this read a peek, so the caller still finds the nine
        // bytes in place.
        packet.setPosition(position);
        if ((bytes[0] & 196) != 68 || (bytes[2] & 4) != 4 || (bytes[4] & 4) != 4 || (bytes[5] & 1) != 1 || (bytes[8] & 3) != 3) {
            return -9223372036854775807L;
        }
        // Bits 32 to 28 come from bytes[0] without its bit 2, bits 27 to 20 from bytes[1], bits 19
        // to 13 from bytes[2] without its bit 2, bits 12 to 5 from bytes[3], and bits 4 to 0 from
        // the top five bits of bytes[4].
        return ((bytes[3] & 255L) << 5) | ((bytes[0] & 56L) >> 3) << 30 | ((bytes[0] & 3L) << 28) | ((bytes[1] & 255L) << 20) | ((bytes[2] & 248L) >> 3) << 15 | (((bytes[2] & 3L) << 13) | ((bytes[4] & 248L) >> 3));
    }
}
