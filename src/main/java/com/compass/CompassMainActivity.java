/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and its nearest
 * of eight named directions, and turns the rose image against it. Listeners are registered in
 * onResume only when both sensors exist, and removed in onPause. Each event replaces the latest
 * copy of its own sensor's values. A heading is computed only once both copies exist and the
 * platform accepts them as a rotation matrix.
 */
package com.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Compass: the heading from the accelerometer and the magnetic field sensor. */
public class CompassMainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Clockwise from north in 45-degree steps; direction() indexes it by the heading divided by
     * 45.
     */
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private SensorManager sensorManager;
    private TextView heading;
    private ImageView rose;
    private float[] gravity;
    private float[] geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        heading = (TextView) findViewById(R.id.compass_heading);
        rose = (ImageView) findViewById(R.id.compass_rose);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Without either sensor no listener is registered and the text says so.
        if (accelerometer == null || magnetic == null) {
            heading.setText(R.string.compass_no_sensor);
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes the listener from both sensors.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the event's values array may be reused for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
            // The azimuth is in radians from -π to π; adding 360 before the remainder maps e.g.
            // -90° to 270.
            int degrees = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
            heading.setText(getString(R.string.compass_heading, degrees, direction(degrees)));
            // Turning the rose by minus the heading keeps its north pointing toward magnetic
            // north.
            rose.setRotation(-degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The nearest of the eight compass directions to a heading in degrees (0 to 359). */
    static String direction(int degrees) {
        // Rounding to the nearest multiple of 45 picks the sector, e.g. 350 gives 7.78, which
        // rounds to 8 and wraps to 0, N.
        return DIRECTIONS[Math.round(degrees / 45f) % 8];
    }
}
