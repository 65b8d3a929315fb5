/*
 * Feeds LocationData three equator fixes from fix(), 0.01 degree of longitude and 100 s apart, and
 * checks speed, maximum, average, distance and unit label in metric and then imperial units. The
 * unit is a flag on the AppConfigs singleton that the getters read when they run, so one set of
 * recorded fixes is read back under both settings.
 */
package com.fenteno.meter.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.fenteno.meter.speedometer.AppConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationDataTest {

    /** A GPS fix on the equator; 0.01 degree of longitude there is 1113.2 m. */
    public static Location fix(double longitude, float speed, long seconds) {
        Location location = new Location("gps");
        location.setLongitude(longitude);
        location.setSpeed(speed);
        // Both clocks advance together from a fixed base: seconds 100 gives 1_000_100_000 ms and
        // 100_000_000_000 ns.
        location.setTime(1_000_000_000L + seconds * 1000);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        return location;
    }

    @Test
    public void maximumDistanceAverageAndUnits() {
        LocationData data = new LocationData();
        assertNull(data.getCurrentLocation());
        data.setCurrLocation(fix(0, 10, 0));
        AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = true;
        assertEquals(36, data.getCurrentSpeed());
        assertEquals(0, data.getAvgSpeed());
        assertEquals(0.0, data.getDistance(), 1e-9);

        data.setCurrLocation(fix(0.01, 30, 100));
        data.setCurrLocation(fix(0.02, 20, 200));
        // 2226.4 m in 200 s = 11.13 m/s
        assertEquals(72, data.getCurrentSpeed());
        // The maximum keeps the 30 m/s of the middle fix, 108 km/h, though the latest fix reports
        // 20.
        assertEquals(108, data.getMaxSpeed());
        assertEquals(40, data.getAvgSpeed());
        assertEquals(2.2264, data.getDistance(), 1e-3);
        assertEquals("km/h", data.getSpeedUnit());

        AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = false;
        // 20 m/s is 44.7 mph, 30 m/s is 67.1 and 11.13 m/s is 24.9, so 45, 67 and 25; 2.2264 km is
        // 1.3834 miles.
        assertEquals(45, data.getCurrentSpeed());
        assertEquals(67, data.getMaxSpeed());
        assertEquals(25, data.getAvgSpeed());
        assertEquals(1.3834, data.getDistance(), 1e-3);
        assertEquals("mph", data.getSpeedUnit());
    }
}
