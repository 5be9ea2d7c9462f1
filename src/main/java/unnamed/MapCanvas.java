/*
 * Carries per-paint drawing state: Screen stores each paint's Graphics here and replaces the
 * projection whenever it recentres or the canvas size changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The map being painted: where to draw, its size and its projection.
 */
public class MapCanvas {
    public Graphics graphics;
    public int width;
    public int height;
    Projection projection;

    public MapCanvas(Projection projection, int width, int height) {
        this.projection = projection;
        this.width = width;
        this.height = height;
    }

    public Projection getProjection() {
        return projection;
    }
}
