/*
 * Tests that the battery screen shows the details of the sticky battery broadcast present at
 * start, and rewrites them when a new broadcast arrives.
 */
package com.darshancomputing.BatteryIndicatorPro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoActivityTest {

    /**
     * Scale 100 makes the level a percentage; temperature is in tenths of a degree and voltage in
     * millivolts, so 305 shows as 30.5 °C and 4200 as 4.20 V.
     */
    private static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    @Test
    public void showsTheBatteryAndFollowsItsChanges() {
        // The broadcast is sent sticky before the activity exists, so a receiver registered during
        // setup still gets it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        TextView info = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get().findViewById(R.id.battery_info);
        String text = info.getText().toString();
        for (String shown : new String[]{"Level: 80 %", "Status: Charging", "Power source: USB", "Health: Good",
                "Temperature: 30.5 °C", "Voltage: 4.20 V", "Technology: Li-ion"}) {
            assertTrue(text, text.contains(shown));
        }

        // Plugged 0 means no external source, which the screen reports as Battery.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Idling the main looper delivers the new broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        text = info.getText().toString();
        assertTrue(text, text.contains("Level: 15 %") && text.contains("Status: Discharging")
                && text.contains("Power source: Battery"));
    }
}
