/*
 * Canvas that holds the map screen's state and ties together track loading, playback commands, the
 * compass sensor and painting. commandAction swaps between this canvas and the URL box, changes
 * the zoom, and starts or stops the sensor. loadTrack parses a file into coordinate arrays and
 * hands them to TrackPlayer. addSample moves the centre and rebuilds the projection, and paint
 * draws from that shared state. The static current field lets other classes reach the status line.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The map screen: draws the track, the last sample, the scale bar, the status line and
 * messages, and runs the commands.
 */
public class Screen extends Canvas implements Updatable, CommandListener {
    /**
     * Multiplying degrees by this gives the radians that GeoPoint holds; showSunTimes divides by
     * it to go back.
     */
    private static final float RADIANS = 0.017453292f;
    /**
     * Set in the constructor, so current() returns the last Screen built; CompassSensor.setError
     * writes its status through it.
     */
    private static Screen current;

    final Command play = new Command("Play", Command.SCREEN, 1);
    final Command stop = new Command("Stop", Command.SCREEN, 2);
    final Command faster = new Command("Faster", Command.SCREEN, 3);
    final Command slower = new Command("Slower", Command.SCREEN, 4);
    final Command zoomIn = new Command("Zoom in", Command.SCREEN, 5);
    final Command zoomOut = new Command("Zoom out", Command.SCREEN, 6);
    final Command compass = new Command("Compass", Command.SCREEN, 7);
    final Command light = new Command("Light", Command.SCREEN, 8);
    final Command sun = new Command("Sun", Command.SCREEN, 9);
    final Command units = new Command("Units", Command.SCREEN, 10);
    final Command exit = new Command("Exit", Command.EXIT, 11);
    final Command ok = new Command("OK", Command.OK, 1);
    final Command cancel = new Command("Cancel", Command.BACK, 2);
    /**
     * Opened by Play; its OK and Cancel commands come back to commandAction through the same
     * listener.
     */
    final TextBox urlBox = new TextBox("Track", "file:///root1/track.txt", 256, TextField.ANY);

    private final MapMidlet midlet;
    private final Display display;
    private final LineRenderer renderer = new LineRenderer();
    private final Timer timer = new Timer();
    /**
     * Map centre in radians. It is 0,0 until the first sample and is the point every new
     * projection is built around.
     */
    private final GeoPoint center = new GeoPoint();
    private final GeoPoint geo = new GeoPoint();
    /**
     * Output of project; read pixel before the next project call overwrites it.
     */
    private final PixelPoint pixel = new PixelPoint();
    private final PixelPoint[] corners = {new PixelPoint(), new PixelPoint(), new PixelPoint(), new PixelPoint()};
    /** Metres per pixel times the projection's base scale. */
    private float zoom = 3272 * 16;
    /**
     * Null until the first paint, which builds it and rebuilds it whenever the canvas size
     * changes.
     */
    MapCanvas map;
    private ScaleBar scaleBar;
    /**
     * Degrees of the loaded track, replaced by loadTrack only after every line has parsed.
     */
    private float[] trackX;
    private float[] trackY;
    Sample last;
    CompassSensor compassSensor;
    private boolean lightOn;
    String statusText = "";
    String line1;
    String line2;
    private long messageUntil;

    public Screen(MapMidlet midlet) {
        current = this;
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        Command[] commands = {play, stop, faster, slower, zoomIn, zoomOut, compass, light, sun, units, exit};
        for (int i = 0; i < commands.length; i++) {
            addCommand(commands[i]);
        }
        setCommandListener(this);
        urlBox.addCommand(ok);
        urlBox.addCommand(cancel);
        urlBox.setCommandListener(this);
    }

    public static Screen current() {
        return current;
    }

    public void addSample(Sample sample) {
        last = sample;
        // The sample's y is the latitude and x the longitude, both in degrees; GeoPoint.set wants
        // the latitude first, in radians.
        center.set(sample.y * RADIANS, sample.x * RADIANS);
        recenter();
        repaint();
    }

    public void status(String text) {
        statusText = text;
        repaint();
    }

    /**
     * Puts up two lines for the given time.
     */
    public void show(String line1, String line2, int millis) {
        this.line1 = line1;
        this.line2 = line2;
        messageUntil = System.currentTimeMillis() + millis;
        repaint();
        // A one-shot repaint when the time is up, so paint sees that the deadline has passed and
        // drops the message; without it the message would stay until some other repaint.
        timer.schedule(new TimerTask() {
            public void run() {
                repaint();
            }
        }, millis);
    }

    public void update() {
        repaint();
    }

    /**
     * No map exists before the first paint. paint calls this itself once it has built a map, so
     * earlier zoom or sample changes are not lost.
     */
    private void recenter() {
        if (map != null) {
            map.projection = new NorthUpProjection(center, zoom, map.width, map.height);
        }
    }

    private void project(float lon, float lat) {
        // Converts degrees to radians with the latitude first, and leaves the result in pixel.
        geo.set(lat * RADIANS, lon * RADIANS);
        map.getProjection().project(geo, pixel);
    }

    /**
     * Synchronized, since the map's graphics, the scratch points and the line renderer are shared
     * by every paint.
     */
    protected synchronized void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        // Rebuilt on the first paint and on any size change. The scale bar takes the bottom 60
        // pixels, and recenter gives the new map its projection.
        if (map == null || map.width != width || map.height != height) {
            map = new MapCanvas(null, width, height);
            scaleBar = new ScaleBar(0, height - 60, width, height);
            recenter();
        }
        map.graphics = g;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        float[] lons = trackX;
        float[] lats = trackY;
        // With no track loaded, n is 0 and both loops are skipped.
        int n = lons == null ? 0 : lons.length;
        int[] xs = new int[n];
        int[] ys = new int[n];
        for (int i = 0; i < n; i++) {
            project(lons[i], lats[i]);
            xs[i] = pixel.x;
            ys[i] = pixel.y;
        }
        for (int i = 0; i < n - 1; i++) {
            // Step i joins point i to point i + 1. offsetCorners fills the four scratch corners
            // with offset 3, and renderStep also gets the last step index n - 2 and the last point
            // index n - 1.
            map.getProjection().offsetCorners(xs, ys, i, 3, corners[0], corners[1], corners[2], corners[3]);
            renderer.renderStep(map, xs, ys, i, n - 2, n - 1, corners[0], corners[1], corners[2], corners[3]);
        }

        Sample sample = last;
        g.setColor(Colors.palette[0]);
        if (sample != null) {
            project(sample.x, sample.y);
            g.fillArc(pixel.x - 3, pixel.y - 3, 7, 7, 0, 360);
            // A tick 12 pixels long along the motion. y is subtracted because screen y grows
            // downward while dy points north: dx 3 and dy 4 give length 5 and an end 7 right and 9
            // up. Length 0 draws no tick and avoids dividing by zero.
            double length = Math.sqrt(sample.dx * sample.dx + sample.dy * sample.dy);
            if (length > 0) {
                g.drawLine(pixel.x, pixel.y, pixel.x + (int) (12 * sample.dx / length),
                        pixel.y - (int) (12 * sample.dy / length));
            }
        }

        scaleBar.updateScale(map);
        CompassSensor sensor = compassSensor;
        // The compass value shows only while a sensor exists, is running and has state 1,
        // truncated so that 123.7 shows as 123; otherwise "-" is shown.
        boolean reading = sensor != null && !sensor.stopped && sensor.output.state == 1;
        scaleBar.paint(g, reading ? Integer.toString((int) sensor.output.value) : "-");

        g.setColor(Colors.palette[0]);
        g.drawString(statusText, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Until messageUntil passes, the two lines sit on a white band two text lines tall,
        // centred vertically.
        if (System.currentTimeMillis() < messageUntil) {
            int lineHeight = g.getFont().getHeight();
            g.setColor(0xFFFFFF);
            g.fillRect(0, height / 2 - lineHeight, width, 2 * lineHeight);
            g.setColor(Colors.palette[0]);
            g.drawString(line1, width / 2, height / 2 - lineHeight, Graphics.TOP | Graphics.HCENTER);
            g.drawString(line2, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == play) {
            // The URL box replaces the map; OK or Cancel brings the map back, and only OK loads a
            // track.
            display.setCurrent(urlBox);
        } else if (c == ok || c == cancel) {
            display.setCurrent(this);
            if (c == ok) {
                loadTrack(urlBox.getString());
            }
        } else if (c == stop) {
            TrackPlayer.getInstance().stop();
        } else if (c == faster && TrackPlayer.playing) {
            // Faster and Slower act only while TrackPlayer.playing; otherwise no branch matches
            // and nothing happens.
            TrackPlayer.speedUp();
        } else if (c == slower && TrackPlayer.playing) {
            TrackPlayer.slowDown();
        } else if (c == zoomIn || c == zoomOut) {
            // Zoom in halves the metres-per-pixel value and zoom out doubles it, so 52352 becomes
            // 26176; the projection is then rebuilt.
            zoom = c == zoomIn ? zoom / 2 : zoom * 2;
            recenter();
            repaint();
        } else if (c == compass) {
            // A missing or stopped sensor is replaced by a fresh one rather than restarted; a
            // running one is only flagged as stopped.
            if (compassSensor == null || compassSensor.stopped) {
                compassSensor = new CompassSensor(new DeviceCompass(), this);
                compassSensor.start();
            } else {
                compassSensor.stop();
            }
            repaint();
        } else if (c == light) {
            lightOn = !lightOn;
            if (lightOn) {
                BacklightControl.turnOn(100);
            } else {
                BacklightControl.turnOff();
            }
        } else if (c == sun) {
            showSunTimes();
        } else if (c == units) {
            // Flips setting 60: metric (0) becomes 1, and any other value becomes 0.
            Settings.set((byte) 60, (byte) (Settings.isMetric((byte) 60) ? 1 : 0));
            repaint();
        } else if (c == exit) {
            // destroyApp first stops the player and the compass, then the app leaves.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
    }

    /**
     * Reads a track, one point a line: longitude latitude time speed, and plays it.
     */
    void loadTrack(String url) {
        String text;
        try {
            // Any failure here, including a URL that is not a file connection and so fails the
            // cast, goes to the status line and keeps the old track.
            FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
            try {
                // The whole file is read at once into an array sized from fileSize.
                byte[] data = new byte[(int) file.fileSize()];
                DataInputStream in = file.openDataInputStream();
                in.readFully(data);
                in.close();
                text = new String(data);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            status(e.toString());
            return;
        }
        Vector lines = new Vector();
        // Splits on newlines. trim drops the carriage return of CRLF lines, and blank lines are
        // skipped, so "1 2 3 4\r\n\n5 6 7 8" gives two lines.
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            if (line.length() > 0) {
                lines.addElement(line);
            }
            start = end + 1;
        }
        int n = lines.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        long[] times = new long[n];
        short[] speeds = new short[n];
        for (int i = 0; i < n; i++) {
            String line = (String) lines.elementAt(i);
            try {
                // Too many fields overflow the array, too few leave a null: both throw.
                String[] fields = new String[4];
                int count = 0;
                for (int start = 0; start < line.length(); ) {
                    int end = line.indexOf(' ', start);
                    if (end < 0) {
                        end = line.length();
                    }
                    // Runs of spaces produce empty pieces, which are skipped; only the space
                    // character separates fields.
                    if (end > start) {
                        fields[count++] = line.substring(start, end);
                    }
                    start = end + 1;
                }
                xs[i] = Float.parseFloat(fields[0]);
                ys[i] = Float.parseFloat(fields[1]);
                times[i] = Long.parseLong(fields[2]);
                // A speed above 32767 fails parseShort and is reported like any other bad line.
                speeds[i] = Short.parseShort(fields[3]);
            } catch (RuntimeException e) {
                // The first bad line is shown with its exception and loading stops, leaving the
                // previous track in place.
                status(line + ": " + e);
                return;
            }
        }
        // Reached even for an empty file, in which case empty arrays are stored and played.
        trackX = xs;
        trackY = ys;
        status("");
        TrackPlayer.getInstance().play(xs, ys, times, speeds);
    }

    /**
     * Puts up sunrise and sunset for the last sample's position, else the map centre, today.
     */
    private void showSunTimes() {
        Sample sample = last;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Passes era 1 and the start of the current hour in milliseconds. The offset, including
        // any daylight saving, comes back in milliseconds and becomes hours below, so 7200000
        // gives 2.0.
        int offset = TimeZone.getDefault().getOffset(1, year, month, day,
                today.get(Calendar.DAY_OF_WEEK), today.get(Calendar.HOUR_OF_DAY) * 3600000);
        SunTimes sunTimes = new SunTimes();
        try {
            // Without a sample, the centre is converted back to degrees; before any sample that is
            // 0,0.
            sunTimes.setLatitude(sample != null ? sample.y : center.lat / RADIANS);
            sunTimes.setLongitude(sample != null ? sample.x : center.lon / RADIANS);
            sunTimes.setTimeZone(offset / 3600000.0);
            sunTimes.setYear(year);
            // Calendar months count from 0, so January is sent as 1.
            sunTimes.setMonth(month + 1);
            sunTimes.setDay(day);
        } catch (IllegalArgumentException e) {
            // A rejected value is shown on the status line and nothing else is displayed.
            status(e.getMessage());
            return;
        }
        double[] times = sunTimes.riseSetTimes(-0.8333333333333334);
        // times[0] is labelled with string 1017 and times[1] with string 1018, and both are shown
        // for five seconds.
        show(ResourceStrings.get(1017) + sunTimes.formatTime(times[0]),
                ResourceStrings.get(1018) + sunTimes.formatTime(times[1]), 5000);
    }
}
