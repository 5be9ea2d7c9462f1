/*
 * Angle and point-distance helpers built on MathUtil.
 */
package unnamed;

public class AngleUtil {
    /**
     * Wraps an angle in radians into -pi..pi.
     */
    public static float wrapAngle(float radians) {
        float turn = (float) (2 * Math.PI);
        // Java's % keeps the sign of the dividend, so 4 stays 4 here and the next step gives 4 -
        // 2pi, about -2.28.
        radians %= turn;
        if (radians > Math.PI) {
            radians -= turn;
        } else if (radians < -Math.PI) {
            radians += turn;
        }
        return radians;
    }

    /**
     * Distance between two points in metres.
     */
    public static float distance(GeoPoint from, GeoPoint to) {
        return MathUtil.distance(from.lon, from.lat, to.lon, to.lat);
    }
}
