package unnamed;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator once for the run, so that lcdui has its device.
 */
final class Emulator {
    static synchronized Screen start() throws InterruptedException {
        if (Screen.current() == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "unnamed.MapMidlet"});
        }
        for (int i = 0; i < 200 && Screen.current() == null; i++) {
            Thread.sleep(50);
        }
        return Screen.current();
    }
}
