/*
 * Passes sensor changes to one Updatable listener, which Screen implements by repainting.
 */
package unnamed;

/**
 * A sensor's state and value; tells its listener when either changes.
 */
public class SensorOutput {
    public int state;
    public float value;
    private final Updatable listener;

    public SensorOutput(Updatable listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        // Only a real change notifies, so repeated equal readings cause no repaint; a NaN value
        // never equals itself and always notifies.
        if (state != this.state) {
            this.state = state;
            listener.update();
        }
    }

    public void setValue(float value) {
        if (value != this.value) {
            this.value = value;
            listener.update();
        }
    }
}
