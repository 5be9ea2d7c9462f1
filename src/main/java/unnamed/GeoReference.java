package unnamed;

/**
 * A reference point that relative offsets are measured from.
 */
public class GeoReference extends GeoPoint {
}
