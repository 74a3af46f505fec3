/*
 * Keeps a SparseArray of section readers keyed by PID; construction seeds PID 0 with a
 * TaggedHolder that points back at this reader, and pmtCount starts at zero.
 */
package app.media;

import android.util.SparseArray;

import app.core.TaggedHolder;

/** A transport stream's readers by PID, starting with the program association table on PID 0. */
public final class TransportStreamReader {
    /** Mode 2 keeps reading the association table after the first one. */
    public final int mode;
    public final SparseArray<Object> readers = new SparseArray<>();
    public int pmtCount;

    public TransportStreamReader(int mode) {
        this.mode = mode;
        readers.put(0, new TaggedHolder(this));
    }
}
