/*
 * Computes the corner points of a thick line from its two end points, in place.
 */
package unnamed;

/**
 * Four points; set() makes them the corners of a band around a line.
 */
public class Segment {
    public PixelPoint start = new PixelPoint();
    public PixelPoint end = new PixelPoint();
    public PixelPoint mid = new PixelPoint();
    public PixelPoint step = new PixelPoint();

    /**
     * Corners of a band of the given width centred on p1 to p2: start and end lie on one side,
     * mid and step on the other, opposite p1 and p2.
     */
    public void set(PixelPoint p1, PixelPoint p2, int width) {
        int dx = p2.x - p1.x;
        int dy = p2.y - p1.y;
        double length = Math.sqrt(dx * dx + dy * dy);
        int nx = 0;
        int ny = 0;
        if (length > 0) {
            // The normal (-dy, dx) is scaled to half the width and rounded. (0,0) to (10,0) at
            // width 4 gives nx 0 and ny 2, so start (0,2), end (10,2), step (10,-2) and mid
            // (0,-2). A zero-length line leaves all four corners on the points.
            nx = (int) Math.floor(-dy * width / (2 * length) + 0.5);
            ny = (int) Math.floor(dx * width / (2 * length) + 0.5);
        }
        start.set(p1.x + nx, p1.y + ny);
        end.set(p2.x + nx, p2.y + ny);
        step.set(p2.x - nx, p2.y - ny);
        mid.set(p1.x - nx, p1.y - ny);
    }
}
