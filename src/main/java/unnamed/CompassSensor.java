/*
 * Runs compass polling on one Timer that every sensor shares. start schedules a new CompassTask at
 * once and then every 500 ms, and that task reaches the provider and the logger through the static
 * package accessors.
 */
package unnamed;

import java.util.Timer;

/**
 * Polls a compass provider with a CompassTask and passes its readings to its output.
 */
public class CompassSensor {
    private static final Logger log = Logger.getLogger(CompassSensor.class, 3);
    private static final Timer timer = new Timer();
    private static final int PERIOD = 500;

    /**
     * Volatile so that the timer thread and the UI thread see the same flag; Screen shows a
     * reading only while it is false.
     */
    public volatile boolean stopped;
    public final SensorOutput output;
    private final CompassProvider provider;

    public CompassSensor(CompassProvider provider, Updatable listener) {
        this.provider = provider;
        output = new SensorOutput(listener);
    }

    static CompassProvider getProvider(CompassSensor sensor) {
        return sensor.provider;
    }

    static Logger getLogger() {
        return log;
    }

    public void start() {
        stopped = false;
        timer.schedule(new CompassTask(this), 0, PERIOD);
    }

    public void stop() {
        // Only sets the flag; the scheduled task is not cancelled here.
        stopped = true;
    }

    /**
     * Stops the sensor and puts the message on the screen's status line.
     */
    public void setError(String message) {
        stopped = true;
        Screen.current().status(message);
    }
}
