/*
 * Drives the running MIDlet's Screen through its commands the way a user would: replaying track
 * files, bad files, painting and zoom, the compass, the light and sun times. All tests share the
 * one Screen from Emulator.start() and the static TrackPlayer state, so whatever one test leaves
 * running or toggled is seen by the next. play() writes a track file into the emulator's root1
 * folder and opens it through the play command, the URL box and ok.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.util.LCDLight;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that a user runs from the map screen's commands.
 */
public class ScreenTest {
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        screen = Emulator.start();
    }

    private void play(String name, String text) throws Exception {
        File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/root1");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes());
        out.close();
        // The play command comes first to bring up urlBox; ok is then sent with urlBox as the
        // source displayable.
        screen.commandAction(screen.play, screen);
        screen.urlBox.setString("file:///root1/" + name);
        screen.commandAction(screen.ok, screen.urlBox);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Waits up to 300 times 50 ms, 15 seconds, then asserts, so the message names the thing
        // that never happened.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void replaysATrackToItsEnd() throws Exception {
        // Three points step east while the second field stays at 50; after the last one, last
        // holds 10.002, 50 and a course of 90.
        play("east.txt", "10.000 50.000 0 0\n10.001 50.000 1000 0\n10.002 50.000 2000 0\n");
        waitFor("playing", () -> TrackPlayer.playing);
        screen.commandAction(screen.faster, screen);
        assertEquals(2, TrackPlayer.speedFactor);
        waitFor("end status", () -> "#1177".equals(screen.statusText));
        assertEquals(10.002f, screen.last.x, 1e-6f);
        assertEquals(50f, screen.last.y, 1e-6f);
        assertEquals(90, screen.last.course);
        assertFalse(TrackPlayer.playing);
        // Faster does nothing once the track has ended.
        screen.commandAction(screen.faster, screen);
        assertEquals(2, TrackPlayer.speedFactor);
        // The player itself still takes a change, with no track left to count.
        TrackPlayer.speedUp();
        assertEquals(3, TrackPlayer.speedFactor);
        assertTrue(screen.line1, screen.line1.indexOf("/0") > 0);
    }

    @Test
    public void badTracksReportOnTheStatusLine() throws Exception {
        screen.commandAction(screen.play, screen);
        screen.urlBox.setString("file:///root1/missing.txt");
        screen.commandAction(screen.ok, screen.urlBox);
        // A file that can't be opened is reported with its name on the status line.
        assertTrue(screen.statusText, screen.statusText.indexOf("missing.txt") >= 0);
        play("bad.txt", "10 50 0 0\n10 x 1000 0\n");
        // A line that doesn't parse is reported as the line itself, a colon, then the exception; a
        // line with only three fields is reported the same way.
        assertTrue(screen.statusText, screen.statusText.startsWith("10 x 1000 0: java.lang.NumberFormatException"));
        play("short.txt", "10 50 0\n");
        assertTrue(screen.statusText, screen.statusText.startsWith("10 50 0: "));
    }

    @Test
    public void paintsTrackAndScaleBar() throws Exception {
        play("paint.txt", "20.000 40.000 0 0\n20.002 40.001 1000 0\n");
        // Stopping right away keeps the painted state fixed; stopping also has to clear
        // TrackPlayer.playing.
        screen.commandAction(screen.stop, screen);
        assertFalse(TrackPlayer.playing);
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        int track = Emulator.count(image, Colors.palette[70]);
        int bar = Emulator.count(image, Colors.palette[28]);
        assertTrue(track + " " + bar + " " + screen.statusText, track > 0 && bar > 0);

        float zoom = ((NorthUpProjection) screen.map.getProjection()).getZoom();
        screen.commandAction(screen.zoomIn, screen);
        // Zoom in halves getZoom exactly and zoom out doubles it back; the 0 tolerance means the
        // operations have to be exact powers of two.
        assertEquals(zoom / 2, ((NorthUpProjection) screen.map.getProjection()).getZoom(), 0f);
        screen.commandAction(screen.zoomOut, screen);
        assertEquals(zoom, ((NorthUpProjection) screen.map.getProjection()).getZoom(), 0f);
    }

    @Test
    public void compassReadingsReachTheOutput() throws Exception {
        // The compass reads the compass.heading property on each read: 123 gives state 1 with that
        // value, an empty value gives state 0, and a non-number stops the sensor. The steps must
        // run in this order.
        System.setProperty("compass.heading", "123");
        screen.commandAction(screen.compass, screen);
        CompassSensor sensor = screen.compassSensor;
        waitFor("reading", () -> sensor.output.state == 1 && sensor.output.value == 123f);
        System.setProperty("compass.heading", "");
        waitFor("no reading", () -> sensor.output.state == 0);
        System.setProperty("compass.heading", "north");
        waitFor("error", () -> sensor.stopped);
        // The property is cleared so that later tests start with no reading.
        System.clearProperty("compass.heading");
        assertEquals("#111", screen.statusText);
    }

    @Test
    public void lightTurnsOnAndOff() {
        screen.commandAction(screen.light, screen);
        // The light command toggles: the first call turns it on at 100 and the second turns it
        // off, leaving it off for the next test.
        assertEquals(100, LCDLight.brightness);
        screen.commandAction(screen.light, screen);
        assertEquals(0, LCDLight.brightness);
    }

    @Test
    public void sunTimesForTheLastPosition() {
        // The first Sample argument is longitude and the second latitude, matching last.x and
        // last.y in the replay test.
        screen.addSample(new Sample(-0.13f, 51.5f, 0, 0, 0, 0, 0));
        screen.commandAction(screen.sun, screen);
        assertTrue(screen.line1, screen.line1.matches("#1017\\d\\d:\\d\\d"));
        assertTrue(screen.line2, screen.line2.matches("#1018\\d\\d:\\d\\d"));
        // SunTimes refuses latitudes over 90 (see SunTimesTest), and for a latitude of 95 the
        // screen shows #1013 instead of times.
        screen.addSample(new Sample(0, 95f, 0, 0, 0, 0, 0));
        screen.commandAction(screen.sun, screen);
        assertEquals("#1013", screen.statusText);
    }
}
