/*
 * Drives the light meter screens under Robolectric: the live meter, the screen listing reading
 * categories, the per-category lists, and the comparison screen Lux, which judges readings against
 * a min and max passed as extras. A shadow light sensor is registered and fed readings through the
 * shadow SensorManager, and tests read the resulting texts, lamp drawables, tone players and chart
 * points. The chart of Lux runs as an AsyncTask on a real thread pool, so its tests wait with
 * Thread.sleep before draining the main looper.
 */
package com.zenderia.light.intensity.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.jalnotia.toolbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LuxMeterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Real thread pool for AsyncTasks, shut down after each test to end any chart loop still
     * running.
     */
    private final ExecutorService chartThread = Executors.newCachedThreadPool();
    private Sensor light;

    @Before
    public void setUp() {
        // Lux's chart loop runs until interrupted: it gets its own thread, ended in tearDown.
        ShadowPausedAsyncTask.overrideExecutor(chartThread);
        // Registers media info for both raw resources (300 ms duration, no preparation delay) so
        // that shadow MediaPlayers built from them can prepare and play.
        for (int raw : new int[] {R.raw.l, R.raw.h}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    @After
    public void tearDown() {
        chartThread.shutdownNow();
    }

    private void addLightSensor() {
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // Range 40000 gives the meter its scale; the needle angle checked below depends on it.
        shadowOf(light).setMaximumRange(40000);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(light);
    }

    /**
     * Delivers one reading, as the sole value, to every registered listener, synchronously.
     */
    private void sense(float lux) {
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux}).setTimestamp(1).build());
    }

    /**
     * Sends a down and an up event at (0,0), so both touch listeners and the click detection of
     * the view see them.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent recorded by the shadow application; each call consumes one intent.
     */
    private Intent nextStarted() {
        return shadowOf((android.app.Application) app).getNextStartedActivity();
    }

    @Test
    public void liveMeterFollowsSensorAndResets() {
        addLightSensor();
        MainLuxActivity activity = Robolectric.buildActivity(MainLuxActivity.class).setup().get();
        // After 300, 120.7 and 800 the extremes are 800 and 120; the fraction of 120.7 is dropped
        // in the shown text.
        sense(300);
        sense(120.7f);
        sense(800);
        assertEquals("800 lux", text(activity, R.id.light));
        assertEquals("800 Lux", text(activity, R.id.max));
        assertEquals("120 Lux", text(activity, R.id.min));
        Object needle = activity.findViewById(R.id.imageneedle).getAnimation();
        // The needle rotation animation for 800 lux ends at 240 degrees.
        assertEquals(240f, (float) ReflectionHelpers.getField(needle, "mToDegrees"), 0.01f);

        // The reset button restarts the screen through a new intent and finishes the current one.
        tap(activity.findViewById(R.id.button1));
        Intent restart = nextStarted();
        assertEquals(MainLuxActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainLuxActivity fresh = Robolectric.buildActivity(MainLuxActivity.class, restart).setup().get();
        sense(500);
        // The new screen begins without history, so its first reading of 500 is both max and min.
        assertEquals("500 Lux", text(fresh, R.id.max));
        assertEquals("500 Lux", text(fresh, R.id.min));
    }

    @Test
    public void withoutLightSensorTheDialogClosesTheScreen() {
        MainLuxActivity activity = Robolectric.buildActivity(MainLuxActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Light Sensor is not available", shadowOf(dialog).getMessage().toString());
        // The negative button of the no-sensor dialog finishes the activity once the looper is
        // drained.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyCategoryOpensItsListAndEveryRowItsRange() {
        addLightSensor();
        MainLuxActivity main = Robolectric.buildActivity(MainLuxActivity.class).setup().get();
        tap(main.findViewById(R.id.button2));
        assertEquals(LuxLevels1.class.getName(), nextStarted().getComponent().getClassName());

        LuxLevels1 levels = Robolectric.buildActivity(LuxLevels1.class).setup().get();
        // Buttons and list activities are matched by index.
        int[] buttons = {R.id.bto, R.id.bted, R.id.btre, R.id.bthe, R.id.btres, R.id.btcon, R.id.bthot};
        Class<?>[] lists = {OfficeList.class, EducationalList.class, RetailList.class, HealthcareList.class,
                ResidentialList.class, TheatresList.class, HotelsList.class};
        for (int b = 0; b < buttons.length; b++) {
            tap(levels.findViewById(buttons[b]));
            assertEquals(lists[b].getName(), nextStarted().getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) lists[b]).setup().get();
            ListView listView = list.findViewById(R.id.listView1);
            // Row 0 is a header and cannot be clicked; the loop below starts at 1.
            assertFalse("header opens nothing", listView.getAdapter().isEnabled(0));
            for (int row = 1; row < listView.getAdapter().getCount(); row++) {
                View rowView = listView.getAdapter().getView(row, null, listView);
                String title = ((TextView) rowView.findViewById(R.id.txtTitle)).getText().toString();
                // Clicking each row must start Lux with a non-empty name and a max above its min.
                listView.performItemClick(rowView, row, row);
                Intent lux = nextStarted();
                assertEquals(Lux.class.getName(), lux.getComponent().getClassName());
                assertFalse(title, lux.getStringExtra("Value").isEmpty());
                assertTrue(title + " range", lux.getIntExtra("max", 0) > lux.getIntExtra("min", 0));
            }
        }
    }

    /**
     * Kept by comparison so tests can drive the lifecycle of the Lux screen.
     */
    private ActivityController<Lux> luxScreen;

    private Lux comparison(int min, int max) {
        addLightSensor();
        // Value is the name shown as title, Value2 and Value3 the bounds as text, and max and min
        // the bounds as numbers used for judging.
        Intent intent = new Intent(app, Lux.class).putExtra("Value", "Sales Area").putExtra("Value2", max + " Lux")
                .putExtra("Value3", min + " Lux").putExtra("max", max).putExtra("min", min);
        luxScreen = Robolectric.buildActivity(Lux.class, intent).setup();
        return luxScreen.get();
    }

    @Test
    public void leavingTheComparisonStopsReadingsAndChart() throws Exception {
        Lux lux = comparison(300, 500);
        sense(120);
        luxScreen.pause();
        // Readings sent while paused are ignored; after resume they show again.
        sense(900);
        assertEquals("120 lux", text(lux, R.id.light));
        luxScreen.resume();
        sense(900);
        assertEquals("900 lux", text(lux, R.id.light));

        luxScreen.pause().stop().destroy();
        // Lets the chart thread react to destroy and the main looper apply its last posts before
        // counting, then waits again to show no point is added.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        int points = lux.levelSeries.getItemCount();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("chart stops with the screen", points, lux.levelSeries.getItemCount());
    }

    private static int lamp(Activity a, int id) {
        // Returns the resource id the lamp's drawable was created from, which identifies the lamp
        // state.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void comparisonLightsLampsPlaysTonesAndCharts() throws Exception {
        Lux lux = comparison(300, 500);
        assertEquals("Sales Area", text(lux, R.id.textView));
        sense(120);
        assertEquals("120 lux", text(lux, R.id.light));
        // 120 is below 300, so the low lamp lights and only the low tone plays.
        assertEquals(R.drawable.low, lamp(lux, R.id.imageView1));
        assertTrue(lux.lowTone.isPlaying());
        assertFalse(lux.highTone.isPlaying());
        sense(900);
        // 900 is above 500, so the low lamp turns off and the high lamp lights with its tone.
        assertEquals(R.drawable.low_off, lamp(lux, R.id.imageView1));
        assertEquals(R.drawable.high, lamp(lux, R.id.imageView3));
        assertTrue(lux.highTone.isPlaying());

        // The chart thread needs real time to add points; the last point holds the latest reading
        // of 900.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        int points = lux.levelSeries.getItemCount();
        assertTrue(points >= 2);
        assertEquals(900, lux.levelSeries.getY(points - 1), 0);
    }

    @Test
    public void rangeRuleBounds() {
        Lux lux = comparison(300, 500);
        // Both bounds count as normal: 299 is low, 300 and 500 are normal, and 501 is high.
        int[][] cases = { // reading, lamp lit, its drawable
                {299, R.id.imageView1, R.drawable.low}, {300, R.id.imageView5, R.drawable.normal},
                {500, R.id.imageView5, R.drawable.normal}, {501, R.id.imageView3, R.drawable.high}};
        for (int[] c : cases) {
            sense(c[0]);
            assertEquals("at " + c[0], c[2], lamp(lux, c[1]));
        }
    }

    @Test
    public void bannersHiddenForPremiumOnly() {
        addLightSensor();
        Class<?>[] screens = {MainLuxActivity.class, LuxLevels1.class, OfficeList.class, EducationalList.class,
                RetailList.class, HealthcareList.class, ResidentialList.class, HotelsList.class};
        for (boolean premium : new boolean[] {false, true}) {
            // The premium flag is read from the SETTINGS preferences when each screen is created,
            // so it is written before the screens are built.
            app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", premium).commit();
            for (Class<?> screen : screens) {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
                // Banner is hidden (GONE) only when premium is true, and shown otherwise.
                assertEquals(screen.getSimpleName() + " premium " + premium, premium ? View.GONE : View.VISIBLE,
                        a.findViewById(R.id.adView).getVisibility());
            }
        }
    }
}
