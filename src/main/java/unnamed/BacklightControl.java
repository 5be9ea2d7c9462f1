/*
 * Static helpers that switch the device backlight on at a brightness, or off.
 */
package unnamed;

import com.samsung.util.LCDLight;

public class BacklightControl {
        public static void turnOn(int brightness) {
            LCDLight.on(brightness);
        }
        
        public static void turnOff() {
            LCDLight.off();
        }
}
