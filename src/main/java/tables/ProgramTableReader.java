/*
 * Binds one PID to the TransportStreamReader that owns it; both are fixed at construction.
 */
package tables;

import app.media.TransportStreamReader;

/** Reads the program map table that a stream carries on one PID. */
public final class ProgramTableReader {
    public final TransportStreamReader owner;
    public final int pid;

    public ProgramTableReader(TransportStreamReader owner, int pid) {
        this.owner = owner;
        this.pid = pid;
    }
}
