/*
 * Shows the live magnetic field. The listener is registered on resume and removed on pause, and
 * each reading is written through the magnet_field string.
 */
package com.magnetometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Magnetometer: the magnetic field's x, y, z and total strength in µT. */
public class MagnetMainActivity extends AppCompatActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private TextView field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magnetometer);
        field = (TextView) findViewById(R.id.magnet_field);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up on each resume; without the sensor the text becomes a notice and nothing is
        // registered.
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (magnetic == null) {
            field.setText(R.string.magnet_no_sensor);
        } else {
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the screen is not in front.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The total is the vector length: a reading of (30, 40, 0) gives 50. The four values fill
        // the magnet_field format in the order x, y, z, total.
        field.setText(getString(R.string.magnet_field, x, y, z, Math.sqrt(x * x + y * y + z * z)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
