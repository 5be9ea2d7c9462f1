/*
 * Checks TrackPoint's packed value and marker bit, the clamping of halfSize and the flag bits,
 * then how ImageEntry and Keys derive a key from a name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackPointTest {
    @Test
    public void packsValueAndMarker() {
        TrackPoint point = new TrackPoint(new TrackData(7, false), 12345, (byte) 1, (byte) 2, 9);
        assertEquals(7, point.index);
        assertEquals(12345, point.getPacked());
        assertFalse(point.isMarked());
        // Marking before setPacked shows that the marker survives a new packed value.
        point.mark();
        point.setPacked(54321);
        assertEquals(54321, point.getPacked());
        assertTrue(point.isMarked());

        assertTrue(new TrackPoint(new TrackData(1, true), 5, (byte) 0, (byte) 0, 0).isMarked());
        // A negative longitude sets the marker bit too.
        assertTrue(new TrackPoint(new TrackData(1, false), -5, (byte) 0, (byte) 0, 0).isMarked());

        point.setHalfSize(70000);
        // 70000 is clamped to 32767, the largest short.
        assertEquals(32767, point.halfSize);
        // 0x90 sets exactly the 0x80 and 0x10 bits, so only those two flags read true.
        point.flags = (byte) 0x90;
        assertTrue(point.hasFlag80() && point.hasFlag10());
        assertFalse(point.hasFlag40() || point.hasFlag20());
    }

    @Test
    public void imageEntryKeyComesFromItsName() {
        ImageEntry entry = new ImageEntry(new ResourcePack(), null, "icons/Arrow.PNG", (byte) 3);
        // The key drops the folder and the extension and is lower-cased.
        assertEquals("arrow", entry.getKey());
        assertEquals("icons/Arrow.PNG [arrow] (3)", entry.toString());
        assertEquals("readme", Keys.keyOf("README"));
    }
}
