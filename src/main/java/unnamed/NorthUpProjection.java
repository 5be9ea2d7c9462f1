package unnamed;

/**
 * Angles are in radians, as toString converts them with 57.295776 degrees per radian. Screen y
 * grows downward, so north is up.
 */
public class NorthUpProjection implements Projection{
    protected float centerLat = 0.0f;

    protected float centerLon = 0.0f;

    private final float zoom;

    /**
     * The width (in pixels) of the map display.
     */
    private final int width;

    /**
     * The height (in pixels) of the map display.
     */
    private final int height;

    /**
     * The scale of the horizontal axis -- pixels
     * per radian of longitude at this zoom level.
     */
    private float xScale;

    /**
     * The scale of the vertical axis
     */
    private float yScale;

    /**
     * The height of the display, halved.
     */
    private int halfHeight;

    /**
     * The width of the display, halved.
     */
    private int halfWidth;

    private float tanCenterLat;
    private float radius;

    private float centerMercatorY;

    /**
     * The circumference of the earth at the base scale.
     */
    protected float circumference;

    private GeoReference refPoint;
    private int lonOffset;
    private int latOffset;
    private float lonFactor;
    private float latFactor;
    private int baseScale = 3272;

    /**
     * The min latitude visible on the screen of this projection, i.e.
     * the south boundary.
     */
    private float minLat = 3.402823E38f;

    /**
     * The max latitude visible on the screen of this projection, i.e.
     * the north boundary.
     */
    private float maxLat = -3.402823E38f;

    /**
     * The minimum visible longitude on the screen, i.e. the west boundary
     */
    private float minLon = 3.402823E38f;

    /**
     * The maximum visible longitude on the screen, i.e. the east boundary
     */
    private float maxLon = -3.402823E38f;

    /**
     * Scratch point used for calculating percent offset
     */
    private PixelPoint scratchPixel = new PixelPoint();
    private PixelPoint screenCenter = new PixelPoint();

    protected static final Logger logger = Logger.getLogger(NorthUpProjection.class, 3);

    /**
     * Creates a new NorthUpProjection instance with the specified center,
     * zoom and display width/height.
     *
     * @param center The geographic center of the display.
     * @param zoom   The zoom level of the display; the higher this number,
     *               the more sparse the information displayed on the map.
     * @param width  The display width, in pixels
     * @param height The display height, in pixels
     */
    public NorthUpProjection(GeoPoint center, float zoom, int width, int height) {
        this.centerLat = center.lat;
        this.centerLon = center.lon;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        initialize();
    }

    /**
     * Initializes the projection information.
     */
    protected void initialize() {
        // Order matters here: xScale, centerMercatorY and the half sizes must be set before
        // unprojectPixel runs, and yScale before pixelToLatLon fills the bounds.
        radius = 6371001f * baseScale;

        xScale = radius / zoom;

        circumference = 6.2831855f * radius;
        tanCenterLat = (float) Math.tan(centerLat);
        // The Mercator y of the centre, asinh(tan lat) = ln(tan lat + sec lat).
        centerMercatorY = (float) MathUtil.log(tanCenterLat + 1 / MathUtil.cosFromTan(tanCenterLat));
        halfHeight = height / 2;
        halfWidth = width / 2;

        GeoPoint samplePoint = new GeoPoint();
        GeoPoint samplePoint2 = new GeoPoint();

        GeoPoint point = unprojectPixel(width/2, 0, samplePoint);
        GeoPoint point2 = unprojectPixel(width/2, height, samplePoint2);
        // yScale comes from the latitudes at the top and bottom center pixels, giving pixels per
        // radian of latitude over the full height.
        yScale = height / (point.lat - point2.lat);

        // the four screen corners define the visible bounds

        GeoPoint resizePoint = new GeoPoint();
        // The bounds only ever widen from their initial extremes, so a second initialize() keeps
        // the earlier bounds too.
        pixelToLatLon(0, 0, resizePoint);
        updateBounds(resizePoint);
        pixelToLatLon(0, height, resizePoint);
        updateBounds(resizePoint);
        pixelToLatLon(width, 0, resizePoint);
        updateBounds(resizePoint);
        pixelToLatLon(width, height, resizePoint);
        updateBounds(resizePoint);

        // This replaces the field-initialized point. getScreenCenter returns this same instance,
        // so a caller that changes it moves the cached center.
        screenCenter = new PixelPoint(halfWidth, halfHeight);
    }

    /**
     * Checks lat/lon and modifies the min/max coord bounds accordingly.
     */
    private void updateBounds(GeoPoint point) {
        if (point.lat > maxLat) {
            maxLat = point.lat;
        }
        if (point.lat < minLat) {
            minLat = point.lat;
        }
        if (point.lon > maxLon) {
            maxLon = point.lon;
        }
        if (point.lon < minLon) {
            minLon = point.lon;
        }
    }

    /**
     * Translates the given lat/lon point into its pixel representation
     * at the current zoom level.
     */
    public PixelPoint project(final GeoPoint geo,
                              final PixelPoint pixel) {
        return projectToPixel(geo.lat, geo.lon, pixel);
    }
    
    /**
     * Translates the lat/lon coordinates into a short pixel representation and
     * stores this information in the OUTPUT pixel argument.
     * @param lat The LAT value of this POINT
     * @param lon The LON value of this POINT
     * @param output The output object for setting the x/y
     */
    public PixelPoint projectToPixel(float lat,
                                     float lon,
                                     PixelPoint output) {
        // Adding 0.49 before the int cast rounds positive values to the nearest integer but still
        // truncates negatives toward zero: 2.6 becomes 3, while -2.6 becomes -2.
        output.setX ((int) (xScale * AngleUtil.wrapAngle(lon - centerLon) + 0.49f) + halfWidth);
        // Screen y is inverted, so a latitude north of the center gives a y above halfHeight on
        // screen, that is, a smaller value.
        output.setY (halfHeight - (int) (yScale *(lat - centerLat) + 0.49f));
        return output;
    }

    /**
     * Projects a point given as offsets from a reference point. The
     * reference-dependent factors are cached until another reference is passed.
     */
    public PixelPoint projectRelative(short latOffset, short lonOffset,
                                      PixelPoint pixel, GeoReference relRef) {
        
        // The cache is keyed on object identity. Another object with the same coordinates triggers
        // a recompute, but changing refPoint's fields in place does not.
        if (relRef != refPoint) {
            this.lonOffset = (int) ((centerLon - relRef.lon) * 6371001.0f);
            this.latOffset = (int) ((centerLat - relRef.lat) * 6371001.0f);
            
            lonFactor = xScale * 1.569612e-07f;
            latFactor = yScale * 1.569612e-07f;
            refPoint = relRef;
        }

        // latOffset and lonOffset here are the parameters, while the this. fields hold the cached
        // center offsets.
        pixel.setX ((int)(lonFactor * (lonOffset - this.lonOffset)) + halfWidth);
        pixel.setY (halfHeight - (int)(latFactor * (latOffset - this.latOffset)));
        
        return pixel;
    }

    /**
     * Returns the base scale of this projection.
     */
    public int getBaseScale() {
        return baseScale;
    }

    /**
     * Returns the name of this projection type
     *
     * @return The string "2DNorthUp"
     */
    public String getTypeName() {
        return "2DNorthUp";
    }

    /**
     * Returns the zoom level of this projection.
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * Computes the map scale from two geographic points and their pixel positions.
     */
    public float computeScale(GeoPoint geo1,
                                     GeoPoint geo2,
                                     PixelPoint pixel1,
                                     PixelPoint pixel2) {
        try {
            // Equal pixel positions divide by zero in float, giving infinity or NaN rather than an
            // exception. A null argument ends in the catch, which returns Float.MAX_VALUE.
            int pixelDeltaLon = Math.abs(pixel2.getX() - pixel1.getX());
            int pixelDeltaLat = Math.abs(pixel2.getY() - pixel1.getY());

            float geoDeltaLat = Math.abs(geo1.getLat() - geo2.getLat());
            float geoDeltaLon = Math.abs(geo1.getLon() - geo2.getLon());

            float geoDeltaLonPerPixel = geoDeltaLon / pixelDeltaLon;
            float geoDeltaLatPerPixel = geoDeltaLat / pixelDeltaLat;
            float geoDelta;
            int pixelDelta;
            // The axis with the larger geographic change per pixel is used, so the coarser axis
            // sets the scale.
            if (geoDeltaLonPerPixel < geoDeltaLatPerPixel) {
                pixelDelta = pixelDeltaLat;
                geoDelta = geoDeltaLat;
            } else {
                pixelDelta = pixelDeltaLon;
                geoDelta = geoDeltaLon;
            }

            float pixelsPerGeoDelta = pixelDelta / geoDelta;
            float imageMetersPerDeg = circumference / 360.0f;
            return imageMetersPerDeg / pixelsPerGeoDelta;
        } catch (NullPointerException npe) {
            return 3.402823E38f;
        }
    }

    /**
     * Returns the Lat/Lon at the given pixel coordinates.
     *
     */
    public GeoPoint pixelToLatLon(int pixelX,
                                  int pixelY,
                                  GeoPoint writeBack) {
        // A null writeBack gets a new GeoPoint. Otherwise the given point is overwritten and
        // returned.
        if (writeBack == null) {
            writeBack = new GeoPoint();
        }
        // This is a linear inverse of projectToPixel without longitude wrapping, unlike
        // unprojectPixel, which applies sinh and atan.
        float lat = -1 * (pixelY - halfHeight) / yScale + centerLat;
        float lon = (pixelX - halfWidth) / xScale + centerLon;
        writeBack.set(lat, lon);

        return writeBack;}

    public boolean isInsideRef(short latOffset,
                               short lonOffset,
                               GeoReference refPoint) {
        // The offsets are scaled by the same factor projectRelative uses and then tested against
        // the screen bounds.
        return containsLatLon( (latOffset * 1.569612e-07f) + refPoint.lat,
                                (lonOffset *  1.569612e-07f) + refPoint.lon);
    }

    /**
     * Checks whether the current screen bounds contain the given lat/lon.
     */
    public boolean containsLatLon(float lat,
                                  float lon) {
        // The bounds are inclusive, so a point exactly on an edge counts as inside.
        if (lat < minLat) {
            return false;
        }
        if (lat > maxLat) {
            return false;
        }
        if (lon < minLon) {
            return false;
        }
        if (lon > maxLon) {
            return false;
        }
        return true;
    }

    private GeoPoint unprojectPixel(int pixelX,
                                    int pixelY,
                                    GeoPoint writeBack) {
        int pixelX2 = pixelX - halfWidth;
        float lon = pixelX2 / xScale + centerLon;
        float w = halfHeight - pixelY;
        // This is called only from initialize() to derive yScale, and it divides by xScale on both
        // axes.
        float z = w / xScale + centerMercatorY;
        float lat = MathUtil.atan(MathUtil.sinh(z));
        writeBack.set(lat, lon);
        return writeBack;
    }

    public float getMinLat() {
        return minLat;
    }

    public float getMaxLat() {
        return maxLat;
    }

    public float getMinLon() {
        return minLon;
    }

    public float getMaxLon() {
        return maxLon;
    }

    public void pointAtPercent(GeoPoint target,
                               int dx,
                               int dy) {
        this.project(target, scratchPixel);
        // dx and dy are percentages of the screen size, truncated by integer division: a width of
        // 240 with dx 33 gives 79 pixels. The result overwrites target.
        pixelToLatLon(width * dx / 100 + scratchPixel.x,
                height * dy / 100 + scratchPixel.y, target);
    }

    /**
     * Returns a summary string for this projection.
     */
    @Override
    public String toString() {
        return  "Proj2D " + (centerLat * 57.295776f) + "/" +
                (centerLon * 57.295776f) + " s:" + zoom;
    }
    
    public boolean isValid() {
        return true;
    }

    /**
     * Offsets the end points of a line segment by the given number of pixels,
     * perpendicular to the segment.
     *
     * @param xCoords The x coordinates to look for points in
     * @param yCoords The y coordinates to look in
     * @param offset The offset in pixels
     * @param startLeft Out: the start point shifted by the offset, to the left of the
     *        segment as it runs on screen
     * @param startRight Out: the start point shifted against the offset
     * @param endLeft Out: the end point shifted by the offset
     * @param endRight Out: the end point shifted against the offset
     * @return The angle of the segment
     */
    public float offsetCorners(int[] xCoords, int[] yCoords,
                                     int startPtIdx,
                                     int offset,
                                     PixelPoint startLeft,
                                     PixelPoint startRight,
                                     PixelPoint endLeft,
                                     PixelPoint endRight) {

         int dx = xCoords[startPtIdx + 1] - xCoords[startPtIdx];
         int dy = yCoords[startPtIdx + 1] - yCoords[startPtIdx];

         // A zero-length segment makes sLen infinite or NaN. The casts below turn the resulting
         // NaN into 0, so all four corners fall on the start point.
         float sLen = offset / (float) (Math.sqrt( (dx * dx) + (dy * dy)));

         // The offset is perpendicular: x takes its size from dy and y takes it from dx. For
         // segment (0,0) to (10,0) with offset 3, xOffset is 0 and yOffset is -3, giving
         // startLeft (0,-3), startRight (0,3), endLeft (10,-3) and endRight (10,3).
         int xOffset = (int) (Math.abs(sLen * dy) + 0.5f);
         int yOffset = (int) (Math.abs(sLen * dx) + 0.5f);

         int xSign = 1;
         int ySign = 1;

         if (dy < 0) {
             xSign = -1;
         }

         if (dx > 0) {
             ySign = -1;
         }

         xOffset *= xSign;
         yOffset *= ySign;

         startLeft.x = xCoords[startPtIdx] + xOffset;
         startLeft.y = yCoords[startPtIdx] + yOffset;
         startRight.x = xCoords[startPtIdx] - xOffset;
         startRight.y = yCoords[startPtIdx] - yOffset;

         endLeft.x = xCoords[startPtIdx + 1] + xOffset;
         endLeft.y = yCoords[startPtIdx + 1] + yOffset;
         endRight.x = xCoords[startPtIdx + 1] - xOffset;
         endRight.y = yCoords[startPtIdx + 1] - yOffset;

         // atan only spans -π/2 to π/2, so opposite directions return the same angle. Vertical
         // segments return ±π/2 directly, which avoids dividing by zero.
         if (dx != 0) {
             return MathUtil.atan(1f * dy / dx);
         } else if (dy > 0) {
             return 1.5707964f;
         } else {
             return -1.5707964f;
         }
     }

    /**
     * Gets the (cached) screen center in pixel coordinates
     */
    public PixelPoint getScreenCenter() {
        return screenCenter;
    }
}
