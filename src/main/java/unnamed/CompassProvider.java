package unnamed;

/**
 * The source of compass readings.
 */
public interface CompassProvider {
    /**
     * @return the heading in degrees, or null when there is no reading
     */
    FloatValue read();
}
