/*
 * Loads the digital typeface from assets once at process start into the shared AppConfigs
 * instance.
 */
package com.fenteno.meter.speedometer;

import android.app.Application;
import android.graphics.Typeface;

public class SpeedometerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigs.getInstance().DIGITAL_FONT = Typeface.createFromAsset(getAssets(), "fonts/2_ds_digit.ttf");
    }
}
