/*
 * Tests the compass screen through Robolectric's sensor shadows: it registers an accelerometer and
 * a magnetometer, pushes readings to the listeners, and checks the heading text and the rose's
 * rotation. It also checks the message when no sensors exist, and the naming of headings by the
 * nearest of eight points.
 */
package com.compass;

import static org.junit.Assert.assertEquals;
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
public class CompassMainActivityTest {

    @Test
    public void readsTheHeadingFromGravityAndTheField() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the activity is built, so it finds them when set up.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        CompassMainActivity activity = Robolectric.buildActivity(CompassMainActivity.class).setup().get();
        TextView heading = activity.findViewById(R.id.compass_heading);

        // Gravity along +z means the device lies flat and face up; a field with +y and a downward
        // z component points north along the device's top, so the heading reads 0°.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{0, 20, -40}).build());
        assertEquals("0° N", heading.getText().toString());

        // north lies to the device's left: its top points east
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{-20, 0, -40}).build());
        assertEquals("90° E", heading.getText().toString());
        // The rose turns by minus the heading, so at 90° it is rotated -90°.
        assertEquals(-90f, activity.findViewById(R.id.compass_rose).getRotation(), 0.01f);
    }

    @Test
    public void saysSoWithoutTheSensors() {
        CompassMainActivity activity = Robolectric.buildActivity(CompassMainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.compass_no_sensor),
                ((TextView) activity.findViewById(R.id.compass_heading)).getText().toString());
    }

    @Test
    public void namesTheNearestOfEightDirections() {
        assertEquals("N", CompassMainActivity.direction(0));
        // Each point covers 45° around a multiple of 45, so 22 stays N, 23 becomes NE, and 350
        // wraps back to N.
        assertEquals("N", CompassMainActivity.direction(22));
        assertEquals("NE", CompassMainActivity.direction(23));
        assertEquals("SE", CompassMainActivity.direction(135));
        assertEquals("W", CompassMainActivity.direction(270));
        assertEquals("N", CompassMainActivity.direction(350));
    }
}
