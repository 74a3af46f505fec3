/*
 * Robolectric tests for media parsing helpers: a row decoder that writes palette colours into an
 * RGB buffer, PCR and integer reads in PacketReader, program association table handling in
 * TransportStreamReader, track output lookup by type, and wake-lock updates through TaggedHolder.
 * Byte inputs come from bytes, so values above 0x7F can be written unsigned. decode and pat build
 * a fresh decoder or reader per call, so no state carries between cases.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Rect;
import android.os.PowerManager;
import androidx.media3.common.util.*;
import app.core.TaggedHolder;
import app.image.decode.ImageRowDecoder;
import extract.DummyOutput;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import support.SampleBuffer;
import tables.ProgramTableReader;

@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest {
    /**
     * One above Long.MIN_VALUE; readPcr returns it whenever the bytes do not form a readable
     * value.
     */
    static final long UNSET = -9223372036854775807L;

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        // The cast keeps only the low 8 bits, so 0xE0 becomes -32.
        for (int i = 0; i < b.length; i++) b[i] = (byte) v[i];
        return b;
    }

    int[] decode(boolean evenRows, int... v) {
        byte[] b = bytes(v);
        ImageRowDecoder d = new ImageRowDecoder();
        // Palette entries 0 to 3 become 10 to 13, and the output starts at -1 so any pixel the
        // decoder skips stays -1.
        System.arraycopy(new int[] {10, 11, 12, 13}, 0, d.colorTable, 0, 4);
        int[] rgb = new int[16];
        Arrays.fill(rgb, -1);
        d.decodeRows(new ParsableBitArray(b, b.length), evenRows, new Rect(0, 0, 4, 4), rgb);
        return rgb;
    }

    @Test
    public void decodeRowsFillsEverySecondRow() throws Exception {
        // With evenRows true only rows 0 and 2 (indices 0-3 and 8-11) are written; rows 1 and 3
        // keep -1.
        assertArrayEquals(new int[] {11, 11, 12, 12, -1, -1, -1, -1, 13, 13, 13, 13, -1, -1, -1, -1},
                decode(true, 0x90, 0x00, 0x20, 0x17));
        int[][] out = {null};
        // The decode runs on a daemon thread joined for five seconds, so if it never returns,
        // out[0] stays null and the assertion fails instead of the test hanging.
        Thread t = new Thread(() -> out[0] = decode(false, 0x90));
        t.setDaemon(true);
        t.start();
        t.join(5000);
        // With evenRows false only row 1 (indices 4-7) is touched.
        assertArrayEquals(new int[] {-1, -1, -1, -1, 11, 11, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, out[0]);
    }

    @Test
    public void packetReader() {
        ParsableByteArray p = new ParsableByteArray(new byte[] {0x4D, 2, 0x0D, 1, 0x0C, 1, 0, 0, 3});
        assertEquals((1L << 30) | (1L << 28) | (2L << 20) | (1L << 15) | (1L << 13) | (1L << 5) | 1, PacketReader.readPcr(p));
        // Reading the PCR leaves the position where it was: all 9 bytes are still left.
        assertEquals(9, p.bytesLeft());
        // Each mark is a byte index and a bit mask; XOR flips those bits, readPcr must then give
        // UNSET, and the second XOR restores the byte for the next mark.
        int[][] marks = {{0, 0x80}, {0, 0x44}, {2, 4}, {4, 4}, {5, 1}, {8, 1}};
        for (int[] m : marks) {
            p.data[m[0]] ^= m[1];
            assertEquals(UNSET, PacketReader.readPcr(p));
            p.data[m[0]] ^= m[1];
        }
        // Moving the start by one byte must also give UNSET.
        p.skipBytes(1);
        assertEquals(UNSET, PacketReader.readPcr(p));
        // readInt is big-endian from the given offset; four 0xFF bytes give -1, so no unsigned
        // widening happens.
        assertEquals(0x12345678, PacketReader.readInt(new byte[] {0, 0x12, 0x34, 0x56, 0x78}, 1));
        assertEquals(-1, PacketReader.readInt(new byte[] {-1, -1, -1, -1}, 0));
        for (int kind = 0; kind < 2; kind++) {
            PacketReader r = new PacketReader(kind);
            r.buffer.reset(new byte[5], 5);
            int[] resets = {0};
            // For both kinds, emitPadding must consume all 5 buffered bytes, set disableable and
            // call the reset callback once.
            r.emitPadding(() -> resets[0]++);
            assertTrue(r.buffer.bytesLeft() == 0 && r.disableable && resets[0] == 1);
        }
        // The scratch array holds 512 bits, that is 64 bytes.
        assertEquals(512, new SectionReader(null, null).scratch.bitsLeft());
    }

    TransportStreamReader pat(int mode, int... v) {
        TransportStreamReader ts = new TransportStreamReader(mode);
        ((TaggedHolder) ts.readers.get(0)).consumePacket(new ParsableByteArray(bytes(v)));
        return ts;
    }

    @Test
    public void programAssociationTable() {
        TransportStreamReader ts = pat(0, 0, 0x80, 0, 0, 0, 0, 0, 0,
                0, 0, 0xE0, 0x10, 0, 1, 0xE1, 0, 0, 2, 0xE1, 0, 0, 3, 0xE1, 1);
        // Two program entries give pmtCount 2, leaving two readers with 0x100 and 0x101 both
        // present.
        assertEquals(2, ts.pmtCount);
        assertEquals(2, ts.readers.size());
        ProgramTableReader r = ((SectionParser) ts.readers.get(0x101)).reader;
        // The new table reader points back at its owner and carries its own pid.
        assertTrue(r.owner == ts && r.pid == 0x101 && ts.readers.get(0x100) != null);
        // In mode 2 a single-entry table still leaves two readers.
        assertEquals(2, pat(2, 0, 0x80, 0, 0, 0, 0, 0, 0, 0, 1, 0xE0, 5).readers.size());
        for (TransportStreamReader t : new TransportStreamReader[] {
                pat(0, 1, 0x80, 0, 0, 0, 0, 0, 0, 0, 1, 0xE0, 5), pat(0, 0, 0x7F, 0, 0, 0, 0, 0, 0, 0, 1, 0xE0, 5)}) {
            assertTrue(t.pmtCount == 0 && t.readers.size() == 1 && t.readers.get(0) != null);
        }
    }

    @Test
    public void trackOutputByType() {
        SampleBuffer a = new SampleBuffer(), b = new SampleBuffer();
        TaggedHolder h = new TaggedHolder(0, new SampleBuffer[] {a, b, new SampleBuffer()}, new int[] {1, 2, 1});
        // Types run parallel to the buffers, and the first match wins: type 1 gives a, not the
        // third buffer that is also type 1.
        assertSame(a, h.getTrackOutput(1));
        assertSame(b, h.getTrackOutput(2));
        // An unmatched type gets a DummyOutput and a log line under the chunk output's tag.
        assertTrue(h.getTrackOutput(9) instanceof DummyOutput);
        assertEquals("Unmatched track of type: 9", ShadowLog.getLogsForTag("BaseMediaChunkOutput").get(0).msg);
    }

    @Test
    public void wakeLock() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        // This context returns null for every service, so even with the permission granted no lock
        // can be created.
        TaggedHolder none = new TaggedHolder(new ContextWrapper(app) {
            public Object getSystemService(String n) { return null; }
        }, 0);
        TaggedHolder h = new TaggedHolder(app, 0);
        sa.grantPermissions("android.permission.WAKE_LOCK");
        TaggedHolder.Companion.updateWakeLock(none, true, true);
        sa.denyPermissions("android.permission.WAKE_LOCK");
        // Without the permission neither call creates a lock.
        TaggedHolder.Companion.updateWakeLock(h, false, true);
        TaggedHolder.Companion.updateWakeLock(h, true, true);
        assertTrue(none.getSecond() == null && h.getSecond() == null && ShadowPowerManager.getLatestWakeLock() == null);
        sa.grantPermissions("android.permission.WAKE_LOCK");
        // With the permission and both flags true a lock is created and acquired, and it is not
        // reference counted.
        TaggedHolder.Companion.updateWakeLock(h, true, true);
        PowerManager.WakeLock wl = (PowerManager.WakeLock) h.getSecond();
        assertTrue(wl.isHeld() && !shadowOf(wl).isReferenceCounted());
        TaggedHolder.Companion.updateWakeLock(h, true, true);
        // Because the lock is not reference counted, one release after two acquires frees it.
        TaggedHolder.Companion.updateWakeLock(h, true, false);
        assertFalse(wl.isHeld());
        TaggedHolder.Companion.updateWakeLock(h, true, true);
        TaggedHolder.Companion.updateWakeLock(h, false, true);
        // Turning off keeps the same lock object on the holder, released.
        assertTrue(!wl.isHeld() && h.getSecond() == wl);
    }
}
