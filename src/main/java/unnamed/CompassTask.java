package unnamed;

import java.util.TimerTask;

/**
 * TimerTask instance that periodically checks the compass for updates.
 */
public class CompassTask extends TimerTask {

    /**
     * The owning sensor instance
     */
    private final CompassSensor owner;

    /**
     * Creates a new CompassTask for the specified owner
     */
    public CompassTask(CompassSensor owner) {
        this.owner = owner;
    }

    /**
     * Checks the compass for updates. If no compass direction can be obtained, sets the
     * output state to 0. If a compass direction is received, sets the
     * output state to 1 and passes on the direction.
     */
    public void run() {
        FloatValue compassValue = null;
        try {
            // A stopped owner makes the task cancel itself on its next tick, so the timer stops
            // calling it.
            if (owner.stopped) {
                cancel();
                return;
            }
            compassValue = CompassSensor.getProvider(owner).read();

            // When there is no reading, the state is set to 0 and no value is passed on.
            if (compassValue == null) {
                owner.output.setState(0);
                return;
            }
            owner.output.setState(1);
            owner.output.setValue(compassValue.value);
        } catch (Exception exp) {
            CompassSensor.getLogger().error("Could not retrieve compass direction", exp);
            // Any failure cancels all further runs, so the compass is not polled again until a new
            // task is scheduled.
            cancel();
            owner.setError(ResourceStrings.get(111));
        }
    }
}
