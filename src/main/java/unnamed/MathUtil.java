/*
 * Supplies atan, atan2, exp, log and related functions in double precision by range reduction
 * followed by truncated series. Great-circle distance and a coarse bearing are built on them, and
 * the public float wrappers cast the double results.
 */
package unnamed;

/**
 * The functions that CLDC 1.1's Math lacks, worked out with series.
 */
public class MathUtil {
    private static final double PI = Math.PI;
    private static final double SQRT3 = 1.7320508075688772;
    private static final double LN2 = 0.6931471805599453;
    private static final double LN10 = 2.302585092994046;

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371001;

    public static float atan(float x) {
        return (float) atan((double) x);
    }

    /**
     * Odd symmetry handles negatives, and atan x = pi/2 - atan(1/x) brings x into 0..1; x = 1 is
     * shifted to about 0.268, whose series gives 0.2618, plus pi/6 gives pi/4.
     */
    private static double atan(double x) {
        boolean negative = x < 0;
        if (negative) {
            x = -x;
        }
        boolean inverted = x > 1;
        if (inverted) {
            x = 1 / x;
        }
        // atan(x) = pi/6 + atan((x * sqrt 3 - 1) / (sqrt 3 + x)) brings x within +-0.268,
        // where the series converges fast.
        boolean shifted = x > 2 - SQRT3;
        if (shifted) {
            x = (x * SQRT3 - 1) / (SQRT3 + x);
        }
        double sum = 0;
        double term = x;
        // Twenty odd terms of x - x^3/3 + x^5/5 ...; term carries the alternating sign.
        for (int n = 1; n < 40; n += 2) {
            sum += term / n;
            term *= -x * x;
        }
        if (shifted) {
            sum += PI / 6;
        }
        if (inverted) {
            sum = PI / 2 - sum;
        }
        return negative ? -sum : sum;
    }

    /**
     * Quadrant fix-up. For x < 0 the half turn takes the sign of y, and y = 0 counts as positive,
     * so atan2(0, -1) is pi; x = 0 gives +-pi/2, or 0 at the origin.
     */
    public static double atan2(double y, double x) {
        if (x > 0) {
            return atan(y / x);
        }
        if (x < 0) {
            return atan(y / x) + (y < 0 ? -PI : PI);
        }
        return y > 0 ? PI / 2 : (y < 0 ? -PI / 2 : 0);
    }

    private static double exp(double x) {
        // e^x = (e^(x / 2^k))^(2^k), with x / 2^k small enough for the series.
        int halvings = 0;
        // For x = 2 this halves twice to 0.5, the series gives about 1.6487, and squaring twice
        // restores about 7.389.
        while (Math.abs(x) > 0.5) {
            x /= 2;
            halvings++;
        }
        double sum = 1;
        double term = 1;
        for (int n = 1; n < 20; n++) {
            term *= x / n;
            sum += term;
        }
        for (; halvings > 0; halvings--) {
            sum *= sum;
        }
        return sum;
    }

    /**
     * x must be positive. The loops leave x in 1..2 and k as the power of two taken out: 8 becomes
     * 2 with k = 2, and 2 atanh(1/3) = ln 2, so the result is 3 ln 2.
     */
    public static double log(double x) {
        // x = m * 2^k with m in 1..2, and ln m = 2 atanh((m - 1) / (m + 1)).
        int k = 0;
        while (x > 2) {
            x /= 2;
            k++;
        }
        while (x < 1) {
            x *= 2;
            k--;
        }
        double s = (x - 1) / (x + 1);
        double sum = 0;
        double term = s;
        for (int n = 1; n < 40; n += 2) {
            sum += term / n;
            term *= s * s;
        }
        return 2 * sum + k * LN2;
    }

    public static float sinh(float x) {
        double e = exp(x);
        // One exp call is enough, since 1/e supplies e^-x.
        return (float) ((e - 1 / e) / 2);
    }

    public static float log10(float x) {
        return (float) (log(x) / LN10);
    }

    public static float pow(float base, int exponent) {
        float result = 1;
        // Multiplies |exponent| times, so exponent 0 gives 1; a negative exponent takes the
        // reciprocal, so pow(2, -3) is 0.125.
        for (int i = Math.abs(exponent); i > 0; i--) {
            result *= base;
        }
        return exponent < 0 ? 1 / result : result;
    }

    /**
     * cos(atan t).
     */
    public static float cosFromTan(float t) {
        // t = 1 gives about 0.7071.
        return (float) (1 / Math.sqrt(1 + t * t));
    }

    /**
     * Great-circle distance in metres between two points given as longitude and latitude in
     * radians (haversine).
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        double sinLat = Math.sin((y2 - y1) / 2.0);
        double sinLon = Math.sin((x2 - x1) / 2.0);
        // a is the haversine term in 0..1; atan2(sqrt a, sqrt(1 - a)) equals asin(sqrt a), and
        // twice the radius times it is the arc length.
        double a = sinLat * sinLat + Math.cos(y1) * Math.cos(y2) * sinLon * sinLon;
        return (float) (2 * EARTH_RADIUS * atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /**
     * Direction from the first point to the second, given as longitude and latitude in degrees,
     * counted counter-clockwise from north in steps of two degrees (0..179): east gives 135.
     */
    public static int bearing(float x1, float y1, float x2, float y2) {
        double lat1 = Math.toRadians(y1);
        double lat2 = Math.toRadians(y2);
        double dLon = Math.toRadians(x2 - x1);
        double clockwise = Math.toDegrees(atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        // atan2 yields -180..180 degrees, so 720 keeps the value positive before the modulo. East
        // gives 90, then 270, then 135.5 truncated to 135; 359 degrees rounds to 180, and the
        // final % 180 wraps it to 0.
        double counterClockwise = (720 - clockwise) % 360;
        return ((int) (counterClockwise / 2 + 0.5)) % 180;
    }
}
