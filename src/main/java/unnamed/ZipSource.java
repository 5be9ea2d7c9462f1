/*
 * Opens its URL read-only at construction. An IOException from Connector.open propagates, and a
 * URL that is not a file connection fails the cast; the package accessor hands out the connection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * A zip archive on the phone's file system, opened for reading.
 */
public class ZipSource {
    private final FileConnection connection;

    /**
     * @param url a file:/// URL
     */
    public ZipSource(String url) throws IOException {
        connection = (FileConnection) Connector.open(url, Connector.READ);
    }

    static FileConnection connection(ZipSource source) {
        return source.connection;
    }
}
