/*
 * Writes files into the emulator's root1 folder and checks that ZipReader, reading through
 * ZipSource with a 64-byte buffer, finds a ZIP archive's central directory. A plain text file must
 * report none. write() returns the file URL the MIDlet side uses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipReaderTest {
    private static String write(String name, boolean zip) throws Exception {
        File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/root1");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        if (zip) {
            ZipOutputStream archive = new ZipOutputStream(out);
            // Three entries, so the central directory must report an entryCount of 3.
            for (int i = 0; i < 3; i++) {
                archive.putNextEntry(new ZipEntry("entry" + i + ".txt"));
                // Each entry carries enough text to make the archive longer than the 64-byte
                // buffer.
                archive.write(("entry number " + i + " with some text to fill the buffer").getBytes());
                archive.closeEntry();
            }
            archive.close();
        } else {
            out.write("plain text, not an archive".getBytes());
            out.close();
        }
        return "file:///root1/" + name;
    }

    @Test
    public void findsTheCentralDirectory() throws Exception {
        // A buffer smaller than the file makes the seek skip past the buffered bytes.
        ZipReader reader = new ZipReader(new ZipSource(write("test.zip", true)), 64);
        // One int is read first, so the buffer already holds data when the seek starts.
        reader.readInt();
        assertTrue(reader.seekToCentralDirectory());
        assertEquals(3, reader.entryCount);
        assertTrue(reader.centralSize > 0);
        // 0x02014b50 is the ZIP central directory header signature, so the reader now stands at
        // the first directory entry.
        assertEquals(0x02014b50, reader.readInt());
        reader.close();
    }

    @Test
    public void plainFileHasNoDirectory() throws Exception {
        ZipReader reader = new ZipReader(new ZipSource(write("test.txt", false)), 64);
        // Plain text has no end-of-central-directory record, so the seek returns false instead of
        // throwing.
        assertFalse(reader.seekToCentralDirectory());
        reader.close();
    }
}
