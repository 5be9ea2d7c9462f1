/*
 * Settings holder for one widget segment: the setters fill in its configuration, and Widget.layout
 * writes the resulting box into x, y, w and h.
 */
package unnamed;

/**
 * One box of a widget: its settings, and the place that the widget's layout gives it.
 */
public class ScaleSegment {
    /**
     * Null means the widget's own bounds are the containing box.
     */
    ScaleSegment parent;
    /**
     * This segment's top starts at that segment's bottom.
     */
    ScaleSegment below;
    int width;
    int height;
    int padding;
    int offset;
    /**
     * Nonzero makes the Widget measure and draw an item for this mode.
     */
    byte mode;
    int color;
    int fillColor;
    int borderColor;
    int weight;
    int flags;

    /** The size of this segment's item, set by the widget's paint. */
    int itemWidth;
    int itemHeight;

    /** The box that layout gives this segment. */
    int x;
    int y;
    int w;
    int h;
    /**
     * Cleared at the start of each layout and set when placed, so a shared parent is computed only
     * once.
     */
    boolean placed;

    public ScaleSegment(Widget widget) {
        // Joins the widget's list at construction, so creation order is also the order of layout
        // and paint.
        widget.add(this);
    }

    public void setParent(ScaleSegment parent) {
        this.parent = parent;
    }

    public void setBelow(ScaleSegment below) {
        this.below = below;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
