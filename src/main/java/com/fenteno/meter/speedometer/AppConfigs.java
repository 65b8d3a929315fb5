package com.fenteno.meter.speedometer;

import android.graphics.Typeface;

/**
 * Settings shared by the speedometer's screens and its service for the life of the process.
 */
public class AppConfigs {

    private static AppConfigs instance;

    /** The digital font, loaded by SpeedometerApplication. */
    public Typeface DIGITAL_FONT;
    /** km/h and km when true, mph and miles when false (HomeActivity sets it from UNIT_SYSTEM). */
    public boolean IS_METRIC_SYSTEM_UNIT;

    public static synchronized AppConfigs getInstance() {
        if (instance == null) {
            instance = new AppConfigs();
        }
        return instance;
    }
}
