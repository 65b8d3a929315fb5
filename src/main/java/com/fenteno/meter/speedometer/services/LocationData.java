package com.fenteno.meter.speedometer.services;

import android.location.Location;

import com.fenteno.meter.speedometer.AppConfigs;

/**
 * The trip so far, kept from each fix in SI units: the current fix and speed, the maximum speed, the
 * distance travelled and the time since the first fix. The getters give km/h and km, or mph and miles,
 * as AppConfigs.IS_METRIC_SYSTEM_UNIT says.
 */
public class LocationData {

    private static final double KMH_PER_MPS = 3.6;
    private static final double MPH_PER_MPS = 3600 / 1609.344;
    private static final double METERS_PER_MILE = 1609.344;

    private static LocationData instance;

    private Location currentLocation;
    private long firstTime;
    private float currentSpeed;
    private float maxSpeed;
    private double distance;

    public static synchronized LocationData getInstance() {
        if (instance == null) {
            instance = new LocationData();
        }
        return instance;
    }

    public synchronized void setCurrLocation(Location location) {
        if (currentLocation == null) {
            firstTime = location.getTime();
        } else {
            distance += currentLocation.distanceTo(location);
        }
        currentLocation = location;
        currentSpeed = location.getSpeed();
        maxSpeed = Math.max(maxSpeed, currentSpeed);
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    private static boolean metric() {
        return AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT;
    }

    private static int speed(double metersPerSecond) {
        return (int) Math.round(metersPerSecond * (metric() ? KMH_PER_MPS : MPH_PER_MPS));
    }

    public int getCurrentSpeed() {
        return speed(currentSpeed);
    }

    public int getMaxSpeed() {
        return speed(maxSpeed);
    }

    /** The distance over the time since the first fix; 0 until time has passed. */
    public synchronized int getAvgSpeed() {
        long millis = currentLocation == null ? 0 : currentLocation.getTime() - firstTime;
        return millis > 0 ? speed(distance * 1000 / millis) : 0;
    }

    public double getDistance() {
        return metric() ? distance / 1000 : distance / METERS_PER_MILE;
    }

    public String getSpeedUnit() {
        return metric() ? "km/h" : "mph";
    }
}
