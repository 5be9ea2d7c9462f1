// Stand-in for Samsung's device API (com.samsung.util.LCDLight): keeps the brightness that
// on() and off() set and prints one line for each, as there is no display light to drive here.
package com.samsung.util;

public class LCDLight {
    /** The brightness last set; 0 when off. */
    public static int brightness;

    public static void on(int value) {
        brightness = value;
        System.out.println("LCDLight on " + value);
    }

    public static void off() {
        brightness = 0;
        System.out.println("LCDLight off");
    }
}
