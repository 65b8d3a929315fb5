/*
 * Registers the accelerometer while the screen is in front and turns each reading into one tilt
 * angle, shown three ways. Without an accelerometer it shows a notice and never registers.
 */
package com.norvaren.angle.measure.degree.radian.slope;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotia.toolbox.R;

/**
 * The angle meter: the device's tilt from the horizontal, read from the accelerometer, in degrees,
 * in radians and as a slope (rise over run, in percent). Lying flat reads 0.
 */
public class AndroidSensorEventListener extends AppCompatActivity implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	TextView degreeText;
	TextView radianText;
	TextView slopeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.angle_meter);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Protractor");

		degreeText = (TextView) findViewById(R.id.degree);
		radianText = (TextView) findViewById(R.id.radian);
		slopeText = (TextView) findViewById(R.id.slope);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Looked up once here; onResume skips registration when it is null.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			((TextView) findViewById(R.id.sensor_message)).setText("This device has no accelerometer");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops readings while paused; onResume registers again.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Gravity along the screen's plane against gravity across it: 0 when flat, 90 when upright.
		double inPlane = Math.sqrt(x * x + y * y);
		// inPlane is never negative, so atan2 gives 0 to 180 degrees, and lying face down
		// approaches 180. For (0, 4.9, 8.5) it gives about 30 degrees, or 0.524 rad.
		double radians = Math.atan2(inPlane, z);
		degreeText.setText(String.format("%.1f\u00b0", Math.toDegrees(radians)));
		radianText.setText(String.format("%.3f rad", radians));
		// tan(30°) ≈ 0.577 shows 57.7 %. Near upright the slope grows without bound, and past 90
		// degrees it turns negative. %% prints a literal percent sign.
		slopeText.setText(String.format("%.1f %%", 100 * Math.tan(radians)));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
