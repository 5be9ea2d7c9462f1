/*
 * Checks NorthUpProjection on a 176x200 view centred near London at zoom 3272*16. The tests cover
 * projecting to pixels and back, relative offsets against absolute points, segment corner offsets,
 * scale and view bounds. Each test builds a fresh projection with london(), so no state carries
 * between them. Angles are in radians throughout, converted from degrees with RADIANS, which is
 * pi/180 as a float.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProjectionTest {
    private static final float RADIANS = 0.017453292f;

    private NorthUpProjection london() {
        GeoPoint center = new GeoPoint();
        center.set(51.5f * RADIANS, -0.13f * RADIANS);
        return new NorthUpProjection(center, 3272 * 16, 176, 200);
    }

    @Test
    public void projectsAndReadsBack() {
        NorthUpProjection projection = london();
        GeoPoint geo = new GeoPoint();
        geo.set(51.501f * RADIANS, -0.128f * RADIANS);
        PixelPoint pixel = projection.project(geo, new PixelPoint());
        // A null target still gives a point back; every pixelToLatLon call in this class relies on
        // that.
        GeoPoint back = projection.pixelToLatLon(pixel.x, pixel.y, null);
        // Within one pixel.
        assertEquals(geo.lat, back.lat, 2e-6f);
        assertEquals(geo.lon, back.lon, 2e-6f);
        // East of the centre is right, north is up.
        assertTrue(pixel.x > 88 && pixel.y < 100);
        // A hundred pixels north span as many metres as a hundred east.
        float east = AngleUtil.distance(projection.pixelToLatLon(38, 100, null), projection.pixelToLatLon(138, 100, null));
        float north = AngleUtil.distance(projection.pixelToLatLon(88, 50, null), projection.pixelToLatLon(88, 150, null));
        // Equal metres along both axes show that the projection keeps its aspect ratio; the
        // tolerance is 1% of the east span.
        assertEquals(east, north, east / 100);

        // (88,100) is the screen centre, so projecting it back must give the same pixel exactly,
        // with no tolerance.
        GeoPoint center = projection.pixelToLatLon(88, 100, null);
        assertEquals(projection.getScreenCenter().x, projection.project(center, new PixelPoint()).x);
        assertEquals(100, projection.project(center, new PixelPoint()).y);

        assertTrue(projection.containsLatLon(geo.lat, geo.lon));
        // 52 degrees is half a degree north of the centre, and 1 degree east lies well off to the
        // side; both fall outside the view.
        assertFalse(projection.containsLatLon(52f * RADIANS, geo.lon));
        assertFalse(projection.containsLatLon(geo.lat, 1f * RADIANS));
    }

    @Test
    public void relativePointsMatchAbsoluteOnes() {
        NorthUpProjection projection = london();
        GeoReference ref = new GeoReference();
        ref.set(51.49f * RADIANS, -0.14f * RADIANS);
        // Offsets are in units of 1.569612e-07 radians, about one metre.
        short latOffset = 2000;
        short lonOffset = 1000;
        PixelPoint relative = projection.projectRelative(latOffset, lonOffset, new PixelPoint(), ref);
        GeoPoint geo = new GeoPoint();
        // The absolute point scales the same offsets by the same unit: 2000 units is about 2 km
        // north, and 1000 units of longitude is about 0.6 km east at this latitude.
        geo.set(ref.lat + latOffset * 1.569612e-07f, ref.lon + lonOffset * 1.569612e-07f);
        PixelPoint absolute = projection.project(geo, new PixelPoint());
        // A 2-pixel tolerance allows the relative and absolute paths to round differently.
        assertEquals(absolute.x, relative.x, 2);
        assertEquals(absolute.y, relative.y, 2);
        assertTrue(projection.isInsideRef(latOffset, lonOffset, ref));
        // 30000 units, about 30 km north of ref, lies outside the view.
        assertFalse(projection.isInsideRef((short) 30000, lonOffset, ref));
    }

    @Test
    public void offsetsCornersAcrossTheSegment() {
        PixelPoint[] p = {new PixelPoint(), new PixelPoint(), new PixelPoint(), new PixelPoint()};
        // The segment runs from (0,0) to (10,0); index 0 picks its first point, and 3 is the
        // half-width.
        float angle = london().offsetCorners(new int[] {0, 10}, new int[] {0, 0}, 0, 3, p[0], p[1], p[2], p[3]);
        assertEquals(0f, angle, 1e-6f);
        // The order is start above, start below, end above, end below: each end moves 3 pixels
        // perpendicular to the segment.
        int[][] expected = {{0, -3}, {0, 3}, {10, -3}, {10, 3}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], p[i].x);
            assertEquals(expected[i][1], p[i].y);
        }
        // A vertical segment gives +-pi/2 without dividing by zero.
        float down = london().offsetCorners(new int[] {0, 0}, new int[] {0, 10}, 0, 3, p[0], p[1], p[2], p[3]);
        // 1.5707964 is pi/2 as a float, the angle of a segment pointing straight down the screen.
        assertEquals(1.5707964f, down, 1e-6f);
    }

    @Test
    public void scaleAndPercentPoints() {
        NorthUpProjection projection = london();
        GeoPoint a = projection.pixelToLatLon(0, 0, null);
        GeoPoint b = projection.pixelToLatLon(100, 50, null);
        float scale = projection.computeScale(a, b, new PixelPoint(0, 0), new PixelPoint(100, 50));
        // 3.402823E38f is Float.MAX_VALUE, so this checks for a finite positive scale.
        assertTrue(scale > 0 && scale < 3.402823E38f);
        // A null argument gives the largest float instead of an exception.
        assertEquals(3.402823E38f, projection.computeScale(null, b, null, null), 0f);

        GeoPoint target = projection.pixelToLatLon(88, 100, null);
        // From the centre column 88, a percent of 50 moves the point 88 pixels, half of the 176
        // width, to x 176.
        projection.pointAtPercent(target, 50, 0);
        assertEquals(176, projection.project(target, new PixelPoint()).x);
        assertTrue(projection.getMinLat() < projection.getMaxLat());
        assertTrue(projection.getMinLon() < projection.getMaxLon());
    }
}
