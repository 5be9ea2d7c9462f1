/*
 * Holds one position fix and turns its speed and course into east and north motion components.
 */
package unnamed;

/**
 * One position fix: x is the longitude and y the latitude, in degrees; course in degrees
 * clockwise from north.
 */
public class Sample {
    public float x;
    public float y;
    public int course;

    /** Motion east and north, from speed and course. */
    public float dx;
    public float dy;

    public Sample(float x, float y, float altitude, int speed, int course, float accuracy, long time) {
        this.x = x;
        this.y = y;
        this.course = course;
        // Course 90 gives sin 1 and cos 0, so speed 5 yields dx 5 and dy about 0: all of the
        // motion is east.
        double radians = Math.toRadians(course);
        dx = (float) (speed * Math.sin(radians));
        dy = (float) (speed * Math.cos(radians));
    }
}
