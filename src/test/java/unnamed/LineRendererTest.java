/*
 * Checks LineRenderer's drawing modes by painting a horizontal segment from (20,50) to (80,50)
 * onto a 100x100 emulator image, then reading single pixels or colour counts back. setUp needs the
 * emulator running before Image.createImage can work. It points the MapCanvas's graphics at the
 * fresh image and fills the four corner points p with offsetCorners at half-width 4. The render
 * calls in every test then reuse those corners.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class LineRendererTest {
    private final LineRenderer renderer = new LineRenderer();
    private final int[] xs = {20, 80};
    private final int[] ys = {50, 50};
    private final PixelPoint[] p = {new PixelPoint(), new PixelPoint(), new PixelPoint(), new PixelPoint()};
    private Image image;
    private MapCanvas map;

    @Before
    public void setUp() throws Exception {
        Emulator.start();
        image = Image.createImage(100, 100);
        GeoPoint center = new GeoPoint();
        map = new MapCanvas(new NorthUpProjection(center, 3272, 100, 100), 100, 100);
        map.graphics = image.getGraphics();
        // Because the segment is horizontal, the corners sit 4 pixels above and below each end:
        // (20,46), (20,54), (80,46), (80,54), in the order ProjectionTest checks for half-width 3.
        map.getProjection().offsetCorners(xs, ys, 0, 4, p[0], p[1], p[2], p[3]);
    }

    /**
     * Reads one pixel with alpha masked off, so the result compares directly with a palette entry.
     */
    private int rgb(int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void thinLineWithCaps() {
        renderer.renderStep(map, xs, ys, 0, 0, 1, p[0], p[1], p[2], p[3]);
        int color = Colors.palette[70];
        assertEquals(color, rgb(50, 50));
        // The caps fill triangles off the line, and the ticks reach past the start.
        assertEquals(color, rgb(30, 47));
        assertEquals(color, rgb(20, 42));
    }

    @Test
    public void wideLineNeedsTwoSegments() {
        renderer.renderPartial(map, xs, ys, 0, 5, 1, p[0], p[1], p[2], p[3]);
        // With 1 as the last argument nothing in colour 71 appears, while the same call with 12
        // paints the band.
        assertEquals(0, Emulator.count(image, Colors.palette[71]));
        renderer.renderPartial(map, xs, ys, 0, 5, 12, p[0], p[1], p[2], p[3]);
        // Width 3: the band spans rows 49 to 51 in the middle, away from the start cap.
        assertEquals(Colors.palette[71], rgb(60, 51));
        assertTrue(rgb(60, 54) != Colors.palette[71]);
    }

    @Test
    public void halfLineHasNoCaps() {
        renderer.renderHalf(map, xs, ys, 0, 0, 6, p[0], p[1], p[2], p[3]);
        int color = Colors.palette[74];
        assertEquals(color, rgb(50, 49));
        assertEquals(color, rgb(50, 51));
        // The point (21,45), near the start where thinLineWithCaps finds cap and tick pixels,
        // stays unpainted here.
        assertTrue(rgb(21, 45) != color);
    }

    /**
     * The timeout makes a drawing call that never returns fail the test instead of hanging the
     * run.
     */
    @Test(timeout = 10000)
    public void dashesZigzagAlongTheBounds() {
        PixelPoint begin = new PixelPoint(20, 50);
        renderer.drawDashes(map, xs, ys, 0, 0, 1, begin, new PixelPoint(80, 50), new PixelPoint(20, 56),
                new PixelPoint(80, 56));
        // The threshold only asks that a good number of dash pixels reach the image along the
        // 60-pixel span.
        assertTrue(Emulator.count(image, Colors.palette[72]) > 40);
        // Equal paint bounds draw nothing.
        image = Image.createImage(100, 100);
        map.graphics = image.getGraphics();
        renderer.drawDashes(map, xs, ys, 0, 0, 1, begin, begin, new PixelPoint(20, 56), begin);
        assertEquals(0, Emulator.count(image, Colors.palette[72]));
        // So do equal begin bounds, which leave no step to zigzag by.
        renderer.drawDashes(map, xs, ys, 0, 0, 1, begin, new PixelPoint(80, 50), begin, begin);
        assertEquals(0, Emulator.count(image, Colors.palette[72]));
    }
}
