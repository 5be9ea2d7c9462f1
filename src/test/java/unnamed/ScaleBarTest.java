/*
 * Checks ScaleBar against MapCanvas projections. The distance the bar shows must be 1, 2.5 or 5
 * times a power of ten, in metres, yards or miles, and its label text must match. Painting must
 * stay within the widget's rows, from 140 down. The bar sits at y 140 on a 176x200 screen, and
 * each check calls updateScale before reading it. The units test flips the app's units through the
 * Screen's command and flips them back in finally, since the setting outlives the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScaleBarTest {
    private final ScaleBar bar = new ScaleBar(0, 140, 176, 200);
    private MapCanvas map;

    /** The shown distance divided by the unit, checked to be 1, 2.5 or 5 times a power of ten. */
    private void assertRound(float unit) throws Exception {
        bar.updateScale(map);
        // distanceMeters is private and is read by reflection, so renaming that field breaks this
        // test.
        Field field = ScaleBar.class.getDeclaredField("distanceMeters");
        field.setAccessible(true);
        double distance = field.getFloat(bar) / unit;
        // For 2500 metres, log10 is 3.398, floor gives 3 and the mantissa is 2.5; the added 1e-6
        // keeps an exact power such as 1000 from landing just below 3 and giving 10.
        double mantissa = distance / Math.pow(10, Math.floor(Math.log10(distance) + 1e-6));
        assertTrue("" + distance, Math.abs(mantissa - 1) < 1e-3 || Math.abs(mantissa - 2.5) < 1e-3
                || Math.abs(mantissa - 5) < 1e-3);
        int barWidth = bar.measureItem((byte) 1, "", null) - 1;
        // The bar must span between a seventh and 2.5 sevenths of the 176-pixel width: 25 to 62
        // pixels.
        assertTrue("" + barWidth, barWidth >= 176 / 7 && barWidth <= 176 * 2.5 / 7);
    }

    /** The bar's label at the given zoom. */
    private String label(int zoom, GeoPoint center) {
        map.projection = new NorthUpProjection(center, 3272 * zoom, 176, 200);
        bar.updateScale(map);
        final StringBuffer text = new StringBuffer();
        // The bare Graphics prints an error for each drawing call, so the bar's are overridden.
        bar.drawScaleBar(new Graphics() {
            public void setColor(int color) {
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
            }

            public void drawString(String string, int x, int y, int anchor) {
                text.append(string);
            }
        }, 0, 0);
        return text.toString();
    }

    @Test
    public void roundDistanceInBothUnits() throws Exception {
        Screen screen = Emulator.start();
        GeoPoint center = new GeoPoint();
        center.set(0.9f, 0.1f);
        map = new MapCanvas(new NorthUpProjection(center, 3272 * 13, 176, 200), 176, 200);
        assertRound(1);
        assertEquals("2.5km", label(100, center));

        // The units command toggles the setting; after this call the test expects non-metric units
        // until the matching call in finally.
        screen.commandAction(screen.units, screen);
        try {
            assertFalse(Settings.isMetric((byte) 60));
            // 0.9144 is metres per yard and 1609.344 metres per mile, so the shown distance must
            // be round in those units.
            assertRound(0.9144f);
            assertEquals("2500yd", label(100, center));
            // Doubling the zoom from 100 to 200 switches the label from yards to miles at the same
            // 2.5 mantissa.
            assertEquals("2.5mi", label(200, center));
            map.projection = new NorthUpProjection(center, 3272 * 300, 176, 200);
            assertRound(1609.344f);
        } finally {
            screen.commandAction(screen.units, screen);
        }
        assertTrue(Settings.isMetric((byte) 60));
    }

    @Test
    public void badgeAndBarArePainted() throws Exception {
        Emulator.start();
        GeoPoint center = new GeoPoint();
        map = new MapCanvas(new NorthUpProjection(center, 3272 * 16, 176, 200), 176, 200);
        Image image = Image.createImage(176, 200);
        bar.updateScale(map);
        bar.paint(image.getGraphics(), "123");
        int[] pixels = new int[176 * 200];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 200);
        int[] found = new int[3];
        int[] colors = {Colors.palette[28], Colors.palette[33], Colors.palette[2]};
        for (int i = 0; i < pixels.length; i++) {
            for (int c = 0; c < 3; c++) {
                if ((pixels[i] & 0xFFFFFF) == colors[c]) {
                    found[c]++;
                    // Nothing is drawn outside the widget's bounds.
                    assertTrue(i / 176 >= 140);
                }
            }
        }
        assertTrue(found[0] > 0 && found[1] > 0 && found[2] > 0);

        // setDense(true) is observed through the width of segment 14 and is turned off again
        // afterwards.
        bar.setDense(true);
        assertEquals(255, bar.segments[14].width);
        bar.setDense(false);
    }
}
