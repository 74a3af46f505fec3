// Stand-in for the media library's TimestampAdjuster: holds the first sample's timestamp; this app
// calls none of its adjusting members.
package androidx.media3.common.util;

public final class TimestampAdjuster {
    public final long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
