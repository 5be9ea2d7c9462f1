/*
 * Declares read-only access to an image with its name, key and byte kind.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image with its name, lookup key and kind.
 */
public interface ImageResource {
    Image getImage();

    String getName();

    String getKey();

    byte getKind();
}
