/*
 * Mutable integer screen point. set, copy and the setters overwrite it in place, while add and
 * subtract allocate new points.
 */
package unnamed;

/**
 * A point on the screen, in pixels.
 */
public class PixelPoint {
    public int x;
    public int y;

    /**
     * Starts at (0,0), for scratch points that are filled later.
     */
    public PixelPoint() {
        // nop
    }

    public PixelPoint(int x, int y) {
        set(x, y);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void copy(PixelPoint p) {
        set(p.x, p.y);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Returns a new point; neither point changes.
     */
    public PixelPoint add(PixelPoint p) {
        return new PixelPoint(x + p.x, y + p.y);
    }

    /**
     * Returns a new point; neither point changes.
     */
    public PixelPoint subtract(PixelPoint p) {
        return new PixelPoint(x - p.x, y - p.y);
    }

    /**
     * Euclidean distance in pixels: (3,4) to (0,0) gives 5.0.
     */
    public double distance(PixelPoint p) {
        int dx = x - p.x;
        int dy = y - p.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
