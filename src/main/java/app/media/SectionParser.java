/*
 * Binds a program table reader, fixed at construction, to the sections of one PID.
 */
package app.media;

import tables.ProgramTableReader;

/** Reads sections on one PID for a table reader. */
public final class SectionParser {
    public final ProgramTableReader reader;

    public SectionParser(ProgramTableReader reader) {
        this.reader = reader;
    }
}
