/*
 * Tests the altimeter's three screens: Start asks for the location permission; Main shows altitude
 * from the pressure sensor or, lacking one, from GPS; Settings picks the height and pressure
 * units. Readings are checked in TextViews, and the two dial needles are checked by running their
 * rotate animation to its last frame and reading the angle back from the matrix. Settings are
 * saved to shared preferences and Main applies them on its next reading, while a premium flag
 * hides the banner on all three screens.
 */
package com.meldatra.altitude.pressure.barometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class AltimeterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    static void tap(View v) {
        // A down followed by an up at the view's origin makes a complete tap for the buttons'
        // touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The angle a needle's animation ends at, modulo 360. */
    static float endAngle(View needle) {
        Animation a = needle.getAnimation();
        // A rotation needs sizes before it can resolve its pivot, and a start time of 0 queried at
        // the duration yields the final frame.
        a.initialize(10, 10, 10, 10);
        a.setStartTime(0);
        Transformation t = new Transformation();
        a.getTransformation(a.getDuration(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // For a rotation matrix, atan2(skewY, scaleX) gives the angle from -180 to 180 degrees;
        // adding 360 and taking the remainder maps it into 0 up to 360.
        return (float) ((Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])) + 360) % 360);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Sensor addPressureSensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        // The sensor must be registered before an activity starts for that activity to use it.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float hPa) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {hPa}).build());
    }

    @Test
    public void startAsksForLocationThenOpensMain() {
        Start asking = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // A result of 0 is PERMISSION_GRANTED; Start then relaunches itself and finishes.
        asking.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals(Start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asking.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // With the permission already held, the button goes on to Main.
        tap(start.findViewById(R.id.button1));
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startClosesOnDenial() {
        Start asking = Robolectric.buildActivity(Start.class).setup().get();
        // Drops the start recorded during setup so that only a start after the denial would show.
        shadowOf(asking).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED: nothing is launched and the activity just closes.
        asking.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void gpsIsReleasedWhilePaused() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup().pause();
        // Pausing must remove the location listener, and resuming must register exactly one again.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void sensorAltitudeAndPressureInChosenUnitsWithNeedles() {
        Sensor sensor = addPressureSensor();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("Altitude Source: Sensor", text(main, R.id.getting));

        // Standard sea-level pressure gives 0 ft, and 1013.25 hPa is 29.9 inHg.
        send(sensor, 1013.25f);
        assertEquals("0 ft", text(main, R.id.unit_txt));
        assertEquals("29.9 inHg", text(main, R.id.units_txt));

        send(sensor, 900f); // 988.6 m = 3243.6 ft
        assertEquals("3243 ft", text(main, R.id.unit_txt));
        // 900 hPa is 26.6 inHg, and the fraction of the altitude is dropped.
        assertEquals("26.6 inHg", text(main, R.id.units_txt));
        // the needles stay until Refresh moves them to the latest reading
        assertEquals(0f, endAngle(main.findViewById(R.id.imageneedle)), 0.01f);
        tap(main.findViewById(R.id.refreshbt));
        // The big needle turns 0.36 degrees per unit, one turn per 1000: 3243 × 0.36 = 1167.48,
        // less 3 × 360 gives 87.48; the small one turns ten times slower, giving 116.75.
        assertEquals(3243 * 0.36f % 360, endAngle(main.findViewById(R.id.imageneedle)), 0.01f);
        assertEquals(3243 * 0.036f % 360, endAngle(main.findViewById(R.id.imageneedlesmall)), 0.01f);

        // Settings: metres and psi, then bar; Main uses them on the next reading
        tap(main.findViewById(R.id.setbt));
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Settings is built directly because Robolectric only records the start requested from
        // Main.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((RadioButton) ((RadioGroup) settings.findViewById(R.id.radioGroup1)).getChildAt(1)).setChecked(true);
        ((RadioButton) ((RadioGroup) settings.findViewById(R.id.radioGroup2)).getChildAt(1)).setChecked(true);
        // Main shows the new units only after a fresh reading arrives.
        send(sensor, 900f);
        // 988.6 m shows as 988, and 900 hPa is 13.1 psi.
        assertEquals("988 m", text(main, R.id.unit_txt));
        assertEquals("13.1 psi", text(main, R.id.units_txt));
        // The needle now follows metres: 988.6 × 0.36 = 355.9, and the 0.5 tolerance also covers
        // 988 × 0.36 = 355.68.
        assertEquals(988.6f * 0.36f % 360, endAngle(main.findViewById(R.id.imageneedle)), 0.5f);
        ((RadioButton) ((RadioGroup) settings.findViewById(R.id.radioGroup2)).getChildAt(2)).setChecked(true);
        send(sensor, 800f);
        // 800 hPa gives 1949 m and 0.8 bar.
        assertEquals("1949 m", text(main, R.id.unit_txt));
        assertEquals("0.8 bars", text(main, R.id.units_txt));
    }

    @Test
    public void withoutSensorGpsGivesAltitude() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("Altitude Source: GPS", text(main, R.id.getting));
        // Without a pressure sensor the pressure line is hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.units_txt).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAltitude(100);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the posted location callback.
        ShadowLooper.idleMainLooper();
        // 100 m is 328 ft, and the needle sits at 328 × 0.36 = 118.08 degrees.
        assertEquals("328 ft", text(main, R.id.unit_txt));
        assertEquals(328 * 0.36f, endAngle(main.findViewById(R.id.imageneedle)), 0.01f);
    }

    @Test
    public void gpsOffIsShown() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With the GPS provider disabled and no sensor, the altitude field reports that GPS is
        // off.
        assertEquals("GPS: OFF", text(main, R.id.unit_txt));
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        addPressureSensor();
        Settings first = Robolectric.buildActivity(Settings.class).setup().get();
        RadioGroup height = first.findViewById(R.id.radioGroup1);
        RadioGroup pressure = first.findViewById(R.id.radioGroup2);
        // A first run defaults to the first unit in each group.
        assertTrue(((RadioButton) height.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) pressure.getChildAt(0)).isChecked());
        ((RadioButton) height.getChildAt(1)).setChecked(true);
        ((RadioButton) pressure.getChildAt(2)).setChecked(true);

        // A new Settings instance reads the saved choices back.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.radioGroup1)).getChildAt(1)).isChecked());
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.radioGroup2)).getChildAt(2)).isChecked());
        // Choices are stored as child indexes, each group in its own preferences file.
        assertEquals(1, app.getSharedPreferences("MY_SHARED_PREF2", Context.MODE_PRIVATE).getInt("SAVED_RADIO_BUTTON_INDEX1", 0));
        assertEquals(2, app.getSharedPreferences("MY_SHARED_PREF3", Context.MODE_PRIVATE).getInt("SAVED_RADIO_BUTTON_INDEX2", 0));
    }

    @Test
    public void bannersHiddenWhenPremium() {
        // The permission is granted up front so Main opens normally.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(View.VISIBLE, Robolectric.buildActivity(Main.class).setup().get().findViewById(R.id.adView).getVisibility());
        // ISPREMIUM in the SETTINGS file switches the banner off in Start, Main and Settings.
        app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", true).commit();
        assertEquals(View.GONE, Robolectric.buildActivity(Start.class).setup().get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(Main.class).setup().get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.adView).getVisibility());
    }
}
