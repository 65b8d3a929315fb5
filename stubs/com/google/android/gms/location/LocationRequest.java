/*
 * Stand-in for Google Play services' LocationRequest (play-services-location): the priority, intervals and
 * smallest displacement that LocationServices.FusedLocationApi hands on to android.location.LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval;
    private long fastestInterval = -1;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        // Takes any value, negative included; Play services' setInterval throws
        // IllegalArgumentException for a negative interval.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    /** The interval itself unless a fastest interval was set. */
    public long getFastestInterval() {
        return fastestInterval < 0 ? interval : fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
