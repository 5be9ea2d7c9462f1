/*
 * Checks SunTimes' sunrise and sunset hours on one fixed midsummer day in time zone 1. at() must
 * set the place, zone and date before riseSetTimes is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SunTimesTest {
    private SunTimes at(float latitude, float longitude) {
        SunTimes sun = new SunTimes();
        sun.setLatitude(latitude);
        sun.setLongitude(longitude);
        sun.setTimeZone(1);
        sun.setYear(2024);
        sun.setMonth(6);
        sun.setDay(21);
        return sun;
    }

    @Test
    public void londonOnMidsummer() {
        SunTimes sun = at(51.5f, -0.13f);
        // -0.8333 degrees is the usual sun altitude for rise and set. The result gives rise and
        // set as fractional hours.
        double[] times = sun.riseSetTimes(-0.8333333333333334);
        // London rises at 4:43 and sets at 21:21 in zone 1, each within two minutes.
        assertEquals(4 + 43 / 60.0, times[0], 2 / 60.0);
        assertEquals(21 + 21 / 60.0, times[1], 2 / 60.0);
        assertTrue(sun.toString().indexOf("#1017" + sun.formatTime(times[0])) >= 0);
    }

    @Test
    public void midnightSunHasNoEvents() {
        double[] times = at(80f, 0f).riseSetTimes(-0.8333333333333334);
        // At 80 degrees north the sun never sets on this day, so both times are infinite.
        assertEquals(Double.POSITIVE_INFINITY, times[0], 0);
        assertEquals(Double.POSITIVE_INFINITY, times[1], 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesLatitudeOver90() {
        new SunTimes().setLatitude(90.5f);
    }
}
