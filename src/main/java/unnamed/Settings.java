/*
 * Keeps every setting in one static array in memory; negative byte ids fall outside it and throw.
 */
package unnamed;

/**
 * Settings are bytes kept in memory by id; 0 is the default. Setting 60 is the units: 0 metric,
 * anything else imperial.
 */
public class Settings {
    private static final byte[] values = new byte[128];

    public static boolean isMetric(byte id) {
        return values[id] == 0;
    }

    public static void set(byte id, byte value) {
        values[id] = value;
    }
}
