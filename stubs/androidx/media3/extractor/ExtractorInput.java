// Stand-in for the media library's ExtractorInput: the one member this app calls.
package androidx.media3.extractor;

public interface ExtractorInput {
    /** Drops what was peeked, so the next peek starts at the read position. */
    void resetPeekPosition();
}
