/*
 * Mutable position that Screen reuses as scratch; set takes the latitude first, then the
 * longitude.
 */
package unnamed;

/**
 * A geographic position; lat and lon are in radians.
 */
public class GeoPoint {
    public float lat;
    public float lon;

    public void set(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
