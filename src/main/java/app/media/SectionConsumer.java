/*
 * Two callbacks: one receives the timestamp adjuster, extractor sink and track ids for creating
 * tracks, and the other receives a buffer holding one section.
 */
package app.media;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

import extract.ExtractorSink;

/** Takes the payload of complete table sections. */
public interface SectionConsumer {
    void onTracksFound(TimestampAdjuster timestampAdjuster, ExtractorSink output, TrackIds trackIds);

    void consumePacket(ParsableByteArray sectionData);
}
