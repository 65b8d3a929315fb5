/*
 * Checks that the magnetometer screen shows each axis reading in microtesla plus their combined
 * magnitude, and that it shows a message instead when no magnetic sensor exists.
 */
package com.magnetometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MagnetMainActivityTest {

    @Test
    public void showsEachReadingAndItsTotal() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensor is registered before the activity starts so the activity finds it and
        // attaches its listener.
        sensors.addSensor(magnetic);
        MagnetMainActivity activity = Robolectric.buildActivity(MagnetMainActivity.class).setup().get();
        TextView field = activity.findViewById(R.id.magnet_field);

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{30, 40, 0}).build());
        // Total is the vector length: sqrt(30² + 40² + 0²) = 50.
        assertTrue(field.getText().toString(), field.getText().toString().contains("X: 30.0 µT\nY: 40.0 µT\nZ: 0.0 µT\nTotal: 50.0 µT"));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{0, 0, -12}).build());
        // Each axis keeps its sign but the total is a magnitude, so -12 on Z gives 12.
        assertTrue(field.getText().toString(), field.getText().toString().contains("Z: -12.0 µT\nTotal: 12.0 µT"));
    }

    @Test
    public void saysSoWithoutTheSensor() {
        // No sensor was added here, so the field holds only the no-sensor text.
        MagnetMainActivity activity = Robolectric.buildActivity(MagnetMainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.magnet_no_sensor),
                ((TextView) activity.findViewById(R.id.magnet_field)).getText().toString());
    }
}
