package com.fenteno.meter.speedometer.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The metrics of the screen an activity shows on.
 */
public class ScreenDisplayUtils {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenDisplayUtils(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
