/*
 * Displays the battery's charge, status, power source, health, temperature, voltage and technology
 * from the battery-changed broadcast. The receiver is registered only while the activity is
 * resumed. Because that broadcast is sticky, the current state arrives on registration, and each
 * later change rewrites the whole text.
 */
package com.darshancomputing.BatteryIndicatorPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Battery level, status, power source, health, temperature, voltage and technology. */
public class BatteryInfoActivity extends AppCompatActivity {
    private TextView info;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // The level is scaled to percent, e.g. 150 of 200 gives 75. Temperature arrives in
            // tenths of a degree Celsius and voltage in millivolts, so 312 and 4200 show as 31.2
            // and 4.2.
            info.setText(getString(R.string.battery_info,
                    level * 100 / scale,
                    pick(R.array.battery_status, intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)),
                    pick(R.array.battery_plugged, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)),
                    pick(R.array.battery_health, intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)),
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f,
                    technology == null ? getString(R.string.battery_unknown) : technology));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_info);
        info = (TextView) findViewById(R.id.battery_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(receiver);
    }

    /**
     * Uses the broadcast code as an index into a string array; a code outside the array, such as a
     * missing level default, shows the unknown text.
     */
    private String pick(int array, int index) {
        String[] names = getResources().getStringArray(array);
        return index >= 0 && index < names.length ? names[index] : getString(R.string.battery_unknown);
    }
}
