/*
 * Robolectric tests for the angle meter. Tapping the start screen's button launches the meter
 * activity and finishes the start screen. Shadow accelerometer events are turned into tilt text in
 * degrees, radians and slope percent. The sensor listener is unregistered on pause and registered
 * again on resume. With no accelerometer, a message is shown instead.
 */
package com.norvaren.angle.measure.degree.radian.slope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ProtractorTest {

    /**
     * Returns the current text of the TextView with the given id in the meter activity; a
     * ClassCastException here means the id names a view that is not a TextView.
     */
    private static String text(AndroidSensorEventListener a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensAngleMeter() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        View button = start.findViewById(R.id.button1);
        // A down and then an up touch at (0, 0) are dispatched, so the button receives a full tap
        // through its touch handling rather than through a direct performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(AndroidSensorEventListener.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the meter, the start screen must finish itself.
        assertTrue(start.isFinishing());
    }

    @Test
    public void tiltReadsInDegreesRadiansAndSlope() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added before the activity is built, so setup finds one and leaves
        // the sensor message empty.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ActivityController<AndroidSensorEventListener> controller =
                Robolectric.buildActivity(AndroidSensorEventListener.class).setup();
        AndroidSensorEventListener meter = controller.get();
        assertEquals("", text(meter, R.id.sensor_message));

        // {x, y, z} in m/s2 and the expected degrees, radians and slope
        Object[][] cases = {
                {new float[] {0, 0, 9.81f}, "0.0\u00b0", "0.000 rad", "0.0 %"},
                {new float[] {0, 6.9367f, 6.9367f}, "45.0\u00b0", "0.785 rad", "100.0 %"},
                {new float[] {4.905f, 0, 8.4957f}, "30.0\u00b0", "0.524 rad", "57.7 %"},
                {new float[] {-3, 4, 0}, "90.0\u00b0", "1.571 rad", null},
        };
        // The expected values match the angle whose tangent is the horizontal magnitude over z.
        // For {4.905, 0, 8.4957}: 4.905 / 8.4957 ≈ 0.577, which gives 30.0°, 0.524 rad and 57.7 %.
        // For {-3, 4, 0} the horizontal magnitude is 5 and z is 0, which gives 90°.
        for (Object[] c : cases) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues((float[]) c[0]).build());
            assertEquals(c[1], text(meter, R.id.degree));
            assertEquals(c[2], text(meter, R.id.radian));
            // A null slope skips the check, because a 90° tilt has no finite percentage.
            if (c[3] != null) {
                assertEquals(c[3], text(meter, R.id.slope));
            }
        }

        // Pausing must remove the activity as a sensor listener, and resuming must add it back.
        controller.pause();
        assertFalse(sensors.hasListener(meter));
        controller.resume();
        assertTrue(sensors.hasListener(meter));
    }

    @Test
    public void withoutAccelerometerTheMessageShows() {
        // No sensor is added here, so the SensorManager reports no accelerometer.
        AndroidSensorEventListener meter = Robolectric.buildActivity(AndroidSensorEventListener.class).setup().get();
        assertEquals("This device has no accelerometer", text(meter, R.id.sensor_message));
    }
}
