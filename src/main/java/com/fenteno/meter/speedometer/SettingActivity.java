/*
 * Shows the unit-system choice as a radio group and writes each change straight into the default
 * preferences under "UNIT_SYSTEM", so there is no separate save step.
 */
package com.fenteno.meter.speedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/**
 * Chooses the unit system, kept as the default-preferences String "UNIT_SYSTEM" ("imperial" or
 * "metric"), which HomeActivity reads on resume.
 */
public class SettingActivity extends AppCompatActivity {

    private RadioGroup unitGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_speedometer);
        setTitle("Speedometer Settings");
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        unitGroup = (RadioGroup) findViewById(R.id.unit_system);
        // An unset key reads as "imperial", and any stored value other than "imperial" checks the
        // metric button. The listener is attached only after this check, so showing the saved
        // value writes nothing back.
        unitGroup.check("imperial".equals(sharedPref.getString("UNIT_SYSTEM", "imperial"))
                ? R.id.unit_imperial : R.id.unit_metric);
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than the metric one stores "imperial"; apply() writes in the
                // background.
                sharedPref.edit().putString("UNIT_SYSTEM", checkedId == R.id.unit_metric ? "metric" : "imperial").apply();
            }
        });
    }
}
