/*
 * Holds section-reading state: the owner and the timestamp adjuster passed in, a 64-byte scratch
 * bit array, and flags and a byte count that start at false and zero.
 */
package app.media;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.TimestampAdjuster;

public final class SectionReader {
    public final ParsableBitArray scratch;
    public final StreamOwner owner;
    public final TimestampAdjuster timestamps;
    public boolean readingStarted;
    public boolean discontinuous;
    public long bytesRead;
    public boolean hasEnded;

    public SectionReader(StreamOwner owner, TimestampAdjuster timestamps) {
        this.owner = owner;
        this.timestamps = timestamps;
        this.scratch = new ParsableBitArray(new byte[64], 64);
    }
}
