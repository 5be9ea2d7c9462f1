/*
 * Test helper shared by the test classes: start() boots MapMidlet in a headless MicroEmulator at
 * most once per JVM and waits for its Screen, and count() tallies the pixels of one colour so that
 * tests can check what was drawn.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator once for the run, so that lcdui has its device.
 */
final class Emulator {
    /**
     * Synchronized so that two callers can't both see no Screen and launch the MIDlet twice.
     */
    static synchronized Screen start() throws InterruptedException {
        if (Screen.current() == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "unnamed.MapMidlet"});
        }
        // Polls at most 200 times 50 ms, about ten seconds; if no Screen has appeared by then,
        // null is returned rather than thrown.
        for (int i = 0; i < 200 && Screen.current() == null; i++) {
            Thread.sleep(50);
        }
        return Screen.current();
    }

    /** How many pixels of the image have the colour. */
    static int count(Image image, int color) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is masked off, so the colour is compared as plain 24-bit RGB, like
            // the palette entries.
            if ((pixels[i] & 0xFFFFFF) == color) {
                n++;
            }
        }
        return n;
    }
}
