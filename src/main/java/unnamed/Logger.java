/*
 * Writes one line per call to System.err, prefixed with the full class name; error adds "ERROR ",
 * so a call gives "unnamed.CompassSensor: ERROR x: " followed by the throwable.
 */
package unnamed;

/**
 * Prints messages with the name of the class that logs them to System.err.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(Class type, int level) {
        return new Logger(type.getName());
    }

    public void log(String message, Throwable thrown) {
        System.err.println(name + ": " + message + ": " + thrown);
    }

    public void error(String message, Throwable thrown) {
        log("ERROR " + message, thrown);
    }
}
