// Stand-in for the phone's compass, a device that is not here: each read() takes the heading
// from the system property compass.heading.
package unnamed;

public class DeviceCompass implements CompassProvider {
    /**
     * A number gives that reading; an empty or missing property gives no reading (null);
     * anything else throws NumberFormatException.
     */
    public FloatValue read() {
        String heading = System.getProperty("compass.heading");
        if (heading == null || heading.length() == 0) {
            return null;
        }
        FloatValue reading = new FloatValue();
        reading.value = Float.parseFloat(heading.trim());
        return reading;
    }
}
