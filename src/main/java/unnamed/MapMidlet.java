/*
 * Entry point of the app. startApp creates one Screen and shows it, and destroyApp stops the track
 * player and any compass sensor.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the map screen.
 */
public class MapMidlet extends MIDlet {
    private Screen screen;

    protected void startApp() {
        // startApp runs again after a pause, so the existing screen and its track are kept.
        if (screen == null) {
            screen = new Screen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
        // nop
    }

    protected void destroyApp(boolean unconditional) {
        TrackPlayer.getInstance().stop();
        if (screen != null && screen.compassSensor != null) {
            screen.compassSensor.stop();
        }
    }
}
