/*
 * Round-trips a CellIdentity through its DataOutputStream writer and its DataInputStream
 * constructor, and pins the byte count, cid, hash code and text form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class CellIdentityTest {
    @Test
    public void writesReadsBackAndHashes() throws Exception {
        CellIdentity cell = new CellIdentity();
        cell.mcc = 1;
        cell.mnc = 2;
        cell.lac = 3;
        // 70000 does not fit in 16 bits, so the later cid check shows that the value survives
        // beyond two bytes.
        cell.cid = 70000;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cell.write(new DataOutputStream(bytes));
        // Twelve bytes are expected for the four fields together.
        assertEquals(12, bytes.size());

        CellIdentity back = new CellIdentity(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(cell.toString(), back.toString());
        assertEquals(70000, back.cid);
        // The hash and text are pinned to fixed values, so any change to hashing or formatting
        // fails here.
        assertEquals(8519683, back.hashCode());
        assertEquals("#9661, mnc=2, lac=3 -> 70000 |8519683|)", back.toString());
    }
}
