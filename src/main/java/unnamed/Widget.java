/*
 * Lays out and paints a box of ScaleSegments that register themselves through add. paint fills the
 * bounds and has the subclass measure every segment that has a mode. It then runs layout, so sizes
 * are known before positions, and has the subclass draw each item at its placed corner. layout
 * visits segments in registration order but places any parent or below segment first, by
 * recursion.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box on the screen holding segments; segments with a mode draw an item that the subclass
 * measures and draws.
 */
public abstract class Widget {
    protected int x1;
    protected int y1;
    protected int x2;
    protected int y2;
    protected int color;
    private final Vector items = new Vector();

    public Widget(int x1, int y1, int x2, int y2, int color) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.color = color;
    }

    void add(ScaleSegment segment) {
        items.addElement(segment);
    }

    protected void setSegmentColor(ScaleSegment segment, int color) {
        segment.color = color;
    }

    protected abstract void drawItem(Graphics g, byte id, String text, int x, int y);

    protected abstract int measureItem(byte id, String text, Font fnt);

    protected abstract int itemExtent(byte id, int widthOrHeight);

    /**
     * Places every segment in its parent's box, the widget's bounds for a segment without one.
     */
    public void layout() {
        // Flags are cleared first, so each layout recomputes every box rather than keeping
        // positions from the previous paint.
        for (int i = 0; i < items.size(); i++) {
            ((ScaleSegment) items.elementAt(i)).placed = false;
        }
        for (int i = 0; i < items.size(); i++) {
            place((ScaleSegment) items.elementAt(i));
        }
    }

    private void place(ScaleSegment s) {
        if (s.placed) {
            return;
        }
        // Marked before recursing, so each segment is computed once per layout; a cycle of parent
        // or below links stops at the second visit.
        s.placed = true;
        int px = x1;
        int py = y1;
        int pw = x2 - x1;
        int ph = y2 - y1;
        if (s.parent != null) {
            place(s.parent);
            px = s.parent.x;
            py = s.parent.y;
            pw = s.parent.w;
            ph = s.parent.h;
        }
        int top = py;
        if (s.below != null) {
            place(s.below);
            // Stacks this segment under the other one; a negative offset ignores this and counts
            // up from the parent's bottom instead.
            top = s.below.y + s.below.h;
        }
        // An explicit size wins, then the measured item, then the parent's full extent: width 0
        // with itemWidth 40 gives w 40.
        s.w = s.width > 0 ? s.width : (s.itemWidth > 0 ? s.itemWidth : pw);
        s.h = s.height > 0 ? s.height : (s.itemHeight > 0 ? s.itemHeight : ph);
        // A negative padding or offset counts from the right or bottom edge.
        s.x = s.padding < 0 ? px + pw + s.padding - s.w : px + s.padding;
        // A negative padding such as -5, in a parent at x 0 that is 100 wide, puts a segment with
        // w 40 at x 55. A negative offset likewise puts the bottom that many pixels above the
        // parent's bottom.
        s.y = s.offset < 0 ? py + ph + s.offset - s.h : top + s.offset;
    }

    /**
     * Fills the bounds with the widget's colour, then sizes, places and draws each item.
     */
    public void paint(Graphics g, String text) {
        g.setColor(color);
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        Font font = g.getFont();
        for (int i = 0; i < items.size(); i++) {
            ScaleSegment s = (ScaleSegment) items.elementAt(i);
            if (s.mode != 0) {
                // Sizes must be set before layout, which reads itemWidth and itemHeight; segments
                // with mode 0 keep whatever sizes they already hold.
                s.itemWidth = measureItem(s.mode, text, font);
                s.itemHeight = itemExtent(s.mode, font.getHeight());
            }
        }
        layout();
        for (int i = 0; i < items.size(); i++) {
            ScaleSegment s = (ScaleSegment) items.elementAt(i);
            if (s.mode != 0) {
                drawItem(g, s.mode, text, s.x, s.y);
            }
        }
    }
}
