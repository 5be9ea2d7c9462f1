package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents the values identifying a cellular phone cell.
 */
public final class CellIdentity {
    /**
     * The MCC
     */
    public short mcc;

    /**
     * The MNC (mobile network code)
     */
    public short mnc;

    /**
     * The Location Area Code
     */
    public int lac;

    /**
     * The Cell ID
     */
    public int cid;

    /**
     * Creates a new CellIdentity instance with default values.
     */
    public CellIdentity() {
        // nop
    }

    /**
     * Creates a new CellIdentity instance from a stream
     */
    public CellIdentity(DataInputStream in) throws IOException {
        // Field order and widths must match write(): 2 + 2 + 4 + 4 = 12 bytes, read in
        // DataInputStream's big-endian order.
        mcc = in.readShort();
        mnc = in.readShort();
        lac = in.readInt();
        cid = in.readInt();
    }

    /**
     * Writes this identity to a stream
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeShort(mcc);
        out.writeShort(mnc);
        out.writeInt(lac);
        out.writeInt(cid);
    }

    /**
     * Computes a hash from MCC, MNC and LAC; the CID is not included.
     */
    public int hash(short MCC, short MNC, int LAC) {
        // The shifted ranges overlap: MNC values above 127 reach the MCC bits, and LAC above 65535
        // reaches the MNC bits. Example: mcc 1, mnc 2, lac 3 gives 3 + 131072 + 8388608 = 8519683.
        return LAC + (MNC << 16) + (MCC << 23);
    }

    public int hashCode() {
        return hash(mcc, mnc, lac);
    }

    /**
     * Creates a human-readable representation of the cell.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ResourceStrings.get(966));
        buffer.append(mcc);
        buffer.append(", mnc=");
        buffer.append(mnc);
        buffer.append(", lac=");
        buffer.append(lac);
        buffer.append(" -> ");
        buffer.append(cid);

        buffer.append(" |");
        // Cells that differ only in CID show the same value between the bars.
        buffer.append(hashCode());

        buffer.append("|)");
        return buffer.toString();
    }
}
