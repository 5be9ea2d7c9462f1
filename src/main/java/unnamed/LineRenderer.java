package unnamed;

/**
 * Cursor and wings are reused scratch segments, so one renderer must not draw from two threads at
 * once.
 */
public class LineRenderer {

    /**
     * The cursor segment; used to iterate pixel line segments.
     */
    Segment cursor = new Segment();

    /**
     * The wings segment; used to hold triangle information.
     */
    Segment wings = new Segment();

    public static boolean enabled = true;

    /**
     * Creates a new line renderer instance.
     */
    public LineRenderer() {
        // nop
    }

    /**
     * Draws the segment at startIdx as a thin line, with triangular caps
     * on the first and on the last segment.
     *
     * @param canvas   The canvas on which to draw
     * @param xs       The x coordinates to draw from
     * @param ys       The y coordinates to draw from
     * @param startIdx The start index to use in the coords
     * @param endIdx   The end index to use in the coords
     */
    public void renderStep(MapCanvas canvas, int[] xs, int[] ys, int startIdx, int endIdx, int segCount,
                           PixelPoint startLeft, PixelPoint startRight,
                           PixelPoint endLeft, PixelPoint endRight) {
        int color = Colors.palette[70];

        // Reads xs and ys at startIdx and startIdx + 1, so both arrays need at least startIdx + 2
        // entries.
        cursor.start.set(xs[startIdx], ys[startIdx]);
        cursor.end.set(xs[startIdx + 1], ys[startIdx + 1]);

        // The starting cap is drawn only when startIdx is 0 and the ending cap only when startIdx
        // equals endIdx, so a one-segment line with both at 0 gets both caps.
        if (startIdx == 0) {
            // starting cap
            cursor.mid.copy(cursor.start.add(cursor.start.subtract(startLeft)));
            // mid is start plus (start minus startLeft): for start (10,10) and
            // startLeft (13,10) it is (7,10), which is startLeft mirrored through
            // start.
            fillTriangle(color, startLeft, endLeft, cursor.mid, canvas);
            // drawTicks sets no color of its own, so it must follow fillTriangle to draw in
            // the cap color.
            drawTicks(startLeft, endLeft, cursor.mid, canvas);
        }

        drawLine(color, cursor.start, cursor.end, canvas);

        if (startIdx == endIdx) {
            // ending cap
            cursor.mid.copy(cursor.end.add(startLeft.subtract(cursor.start)));
            fillTriangle(color, startRight, endRight, cursor.mid, canvas);
            drawTicks(startRight, endRight, cursor.mid, canvas);
        }
    }

    /**
     * Draws the segment at startIdx as a wide line, with triangular caps
     * on the first and on the last segment. Nothing is drawn if segCount is below 2.
     *
     * @param canvas   The canvas on which to draw
     * @param xs       The x coordinates to draw from
     * @param ys       The y coordinates to draw from
     * @param startIdx The start index to use in the coords
     * @param endIdx   The end index to use in the coords
     */
    public void renderPartial(MapCanvas canvas, int[] xs, int[] ys, int startIdx, int endIdx, int segCount,
                                 PixelPoint startLeft, PixelPoint startRight,
                                 PixelPoint endLeft, PixelPoint endRight) {
        int color = Colors.palette[71];
        // Fewer than 2 segments draws nothing, not even the caps.
        if (segCount < 2) {
            return;
        }

        cursor.start.set(xs[startIdx], ys[startIdx]);
        cursor.end.set(xs[startIdx + 1], ys[startIdx + 1]);

        if (startIdx == 0) {
            // starting cap
            cursor.mid.copy(cursor.start.add(cursor.start.subtract(startLeft)));
            fillTriangle(color, startLeft, endLeft, cursor.mid, canvas);
        }

        // Width is segCount / 4, truncated. A segCount of 8 gives 2, while 2 to 7 give at most 1,
        // which drawWideLine draws as a plain 1-pixel line.
        drawWideLine(color, cursor.start, cursor.end, (int) (segCount / 4f), 0, canvas);

        if (startIdx == endIdx) {
            // ending cap
            cursor.mid.copy(cursor.end.add(startLeft.subtract(cursor.start)));
            fillTriangle(color, startRight, endRight, cursor.mid, canvas);
        }
    }

    /**
     * Draws a zigzag line that alternates between offsets from
     * endLeft and startLeft.
     *
     * @param canvas   The canvas on which to draw
     * @param xs       The x coordinates to draw from
     * @param ys       The y coordinates to draw from
     * @param startIdx The start index to use in the coords
     * @param endIdx   The end index to use in the coords
     */
    public void drawDashes(MapCanvas canvas, int[] xs, int[] ys, int startIdx, int endIdx, int segCount,
                           PixelPoint startLeft, PixelPoint startRight,
                           PixelPoint endLeft, PixelPoint endRight) {
        if (segCount < 1) {
            return;
        }

        // The zigzag starts at endLeft. The end point stays at (0,0), so the loop test
        // measures the length of the step vector.
        cursor.start.copy(endLeft);
        cursor.end.set(0, 0);
        canvas.graphics.setColor(Colors.palette[72]);

        double totalLength = startLeft.distance(startRight);
        double segLength = startLeft.distance(endLeft);

        // Equal start corners give a zero length, and equal left corners a zero step that would
        // never end the loop; either way nothing is drawn and the division below is avoided.
        if (totalLength != 0 && segLength != 0) {
            double dxStep = ((startLeft.x - startRight.x) * segLength / totalLength);
            double dyStep = ((startLeft.y - startRight.y) * segLength / totalLength);
            cursor.step.set((int) dxStep, (int) dyStep);

            // Each pass moves one segLength further from startLeft toward startRight.
            // With totalLength 100 and segLength 10, about ten lines are drawn, with even passes
            // ending near endLeft and odd passes near startLeft.
            for (int i=1; cursor.step.distance(cursor.end)<totalLength; i++) {
                cursor.step.set((int) (dxStep * i), (int) (dyStep * i));

                if ((i & 1) == 0) {
                    cursor.mid.copy(endLeft.subtract(cursor.step));
                } else {
                    cursor.mid.copy(startLeft.subtract(cursor.step));
                }

                canvas.graphics.drawLine(cursor.start.x, cursor.start.y,
                        cursor.mid.x, cursor.mid.y);
                cursor.start.copy(cursor.mid);
            }
        }
    }

    /**
     * Draws the segment at startIdx as a wide line without caps.
     *
     * @param canvas   The canvas on which to draw
     * @param xs       The x coordinates to draw from
     * @param ys       The y coordinates to draw from
     * @param startIdx The start index to use in the coords
     * @param endIdx   The end index to use in the coords
     * @param segCount Determines the width of the line
     * @param startLeft Left corner of the first point
     * @param startRight Right corner of the first point
     * @param endLeft Left corner of the second point
     * @param endRight Right corner of the second point
     */
    public void renderHalf(MapCanvas canvas, int[] xs, int[] ys, int startIdx, int endIdx, int segCount,
                           PixelPoint startLeft, PixelPoint startRight,
                           PixelPoint endLeft, PixelPoint endRight) {
        int color = Colors.palette[74];
        cursor.start.set(xs[startIdx], ys[startIdx]);
        cursor.end.set(xs[startIdx + 1], ys[startIdx + 1]);

        // Width is segCount / 1.5, truncated: 3 gives 2, and 2 or less gives a plain line.
        drawWideLine(color, cursor.start, cursor.end, (int) (segCount / 1.5f), 0, canvas);
    }

    /**
     * Fills an arbitrary triangle
     *
     */
    private void fillTriangle(int color, PixelPoint p1, PixelPoint p2, PixelPoint p3, MapCanvas canvas) {
        canvas.graphics.setColor(color);
        canvas.graphics.fillTriangle(p1.x, p1.y, p2.x, p2.y,
                p3.x, p3.y);
    }
    /**
     * Draws an arbitrary line segment
     *
     */
    private void drawLine(int color, PixelPoint p1, PixelPoint p2, MapCanvas canvas) {
        canvas.graphics.setColor(color);
        canvas.graphics.drawLine(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Draws an arbitrary width'd line segment
     *
     */
    public void drawWideLine(int color, PixelPoint p1, PixelPoint p2, int width, int mode, MapCanvas canvas) {
        canvas.graphics.setColor(color);

        // Widths of 1 or less, including 0 and negatives, draw a 1-pixel line.
        if (width <= 1) {
            canvas.graphics.drawLine(p1.x, p1.y, p2.x, p2.y);
        } else if (width == 0) {
           // nop
        } else {
            switch (mode) {
                case 0:
                    wings.set(p1, p2, width);
                    break;

                case 1:
                    wings.set(p1, p2, width * 2);
                    wings.end.x = p1.x;
                    wings.end.y = p1.y;
                    wings.step.x = p2.x;
                    wings.step.y = p2.y;
                    break;

                case 2:
                    wings.set(p1, p2, width * 2);
                    wings.start.x = p1.x;
                    wings.start.y = p1.y;
                    wings.mid.x = p2.x;
                    wings.mid.y = p2.y;
                    break;
            }

            // The band is filled as two triangles that share the start-step diagonal.
            canvas.graphics.fillTriangle(wings.start.x, wings.start.y,
                                         wings.end.x, wings.end.y,
                                         wings.step.x, wings.step.y);
            canvas.graphics.fillTriangle(wings.start.x, wings.start.y,
                                         wings.mid.x, wings.mid.y,
                                         wings.step.x, wings.step.y);
        }
    }

    /**
     * Draws short ticks at A and at B, each pointing away from C.
     */
    public void drawTicks(PixelPoint pointA, PixelPoint pointB, PixelPoint pointC,
                          MapCanvas canvas) {
        // Each tick runs from A + (A - C) / 2 back to A, so its length is half of AC. For A (10,0)
        // and C (0,0), the tick goes from (15,0) to (10,0). It uses the current graphics color.
        canvas.graphics.drawLine(pointA.x + ((int) (.5f * (pointA.x - pointC.x))),
                         pointA.y + ((int) (.5f * (pointA.y - pointC.y))),
                         pointA.x, pointA.y);
        canvas.graphics.drawLine(pointB.x + ((int) (.5f * (pointB.x - pointC.x))),
                         pointB.y + ((int) (.5f * (pointB.y - pointC.y))),
                         pointB.x, pointB.y);
    }
}
