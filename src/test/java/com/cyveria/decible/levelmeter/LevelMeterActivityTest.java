/*
 * Tests the sound level meter under Robolectric. A fake microphone returns square waves whose RMS
 * equals the volatile amplitude field; tests let the smoothed RMS settle, then check the dB text,
 * noise band, needle angle and chart series. Other tests cover the record-audio permission flow,
 * dB and band values for frames passed straight to processAudioFrame, and hiding the ad banner for
 * premium users. The chart runs on a test-owned thread pool, which tearDown shuts down while also
 * clearing the audio source.
 */
package com.cyveria.decible.levelmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LevelMeterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A cached pool gives the endless chart task its own thread, which shutdownNow later
     * interrupts.
     */
    private final ExecutorService chartThread = Executors.newCachedThreadPool();
    /**
     * Counts microphone reads so the stop test can prove recording has ended.
     */
    private final AtomicInteger reads = new AtomicInteger();
    /**
     * Volatile because the recording thread reads it while the test thread changes it mid-test.
     */
    private volatile short amplitude;

    @Before
    public void setUp() {
        // The chart loop runs until interrupted: it gets its own thread, ended in tearDown.
        ShadowPausedAsyncTask.overrideExecutor(chartThread);
        // The microphone: a square wave of the given amplitude (its RMS), 20 ms a frame.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                for (int i = 0; i < size; i++) {
                    // Alternating +amplitude and -amplitude gives every sample the same square, so
                    // the RMS is exactly amplitude.
                    data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                try {
                    // Sleeping paces the reads like 20 ms frames and keeps the recorder from
                    // spinning.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it and stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        chartThread.shutdownNow();
        ShadowAudioRecord.clearSource();
    }

    private LevelMeterActivity granted() {
        // The permission is granted before building, so setup takes the meter's normal path
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(LevelMeterActivity.class).setup().get();
    }

    private static String text(LevelMeterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static short[] frame(int amplitude) {
        short[] f = new short[160];
        for (int i = 0; i < f.length; i++) {
            f[i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
        }
        return f;
    }

    /** Lets the recorded frames through until the smoothed RMS has settled on the amplitude. */
    private void settle(LevelMeterActivity a) throws InterruptedException {
        // Polls up to 500 times, 5 ms each, until the smoothed RMS is within 1% of amplitude (3
        // for an amplitude of 300). The final 30 ms, longer than one frame, followed by an idle,
        // lets the last posted UI updates run.
        for (int i = 0; i < 500 && Math.abs(a.mRmsSmoothed - amplitude) > amplitude * 0.01; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(30);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutPermissionItAsksAndRelaunches() {
        LevelMeterActivity activity = Robolectric.buildActivity(LevelMeterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // A grant makes the activity start a fresh instance of itself and finish; a denial only
        // finishes it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(LevelMeterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LevelMeterActivity denied = Robolectric.buildActivity(LevelMeterActivity.class).setup().get();
        // Clearing first means the null check below sees only what the denied instance starts.
        shadowOf(app).clearNextStartedActivities();
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void toggleRecordsMeasuresChartsAndStops() throws Exception {
        LevelMeterActivity activity = granted();
        View toggle = activity.findViewById(R.id.on_off_toggle_button);
        amplitude = 300;
        toggle.performClick();
        settle(activity);
        assertEquals("66db", text(activity, R.id.dBTextView));
        assertEquals("Normal Conversation", text(activity, R.id.tvrangetext));
        // The whole-dB text is kept so it can be compared against the louder level.
        float quiet = Float.parseFloat(text(activity, R.id.dBTextView).replace("db", ""));

        amplitude = 3000;
        settle(activity);
        assertTrue(Float.parseFloat(text(activity, R.id.dBTextView).replace("db", "")) > quiet);
        assertEquals("Factory Machinary Area", text(activity, R.id.tvrangetext));
        // The needle animation's target angle is read through reflection on its mToDegrees field.
        Object needle = activity.findViewById(R.id.imageneedle).getAnimation();
        assertEquals(55 + 71.25f, (float) ReflectionHelpers.getField(needle, "mToDegrees"), 0.5f);
        // Waits long enough for the chart thread to add points.
        Thread.sleep(450);
        ShadowLooper.idleMainLooper();
        int points = activity.levelSeries.getItemCount();
        assertTrue(points >= 2);
        assertEquals(15 + 71.25, activity.levelSeries.getY(points - 1), 0.5);

        toggle.performClick();
        assertEquals(R.drawable.play, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // No new reads over 100 ms, five fake frames' worth, proves the recorder stopped with the
        // toggle.
        int stoppedAt = reads.get();
        Thread.sleep(100);
        assertEquals("no reads after stop", stoppedAt, reads.get());
        ShadowLooper.idleMainLooper();
        points = activity.levelSeries.getItemCount();
        Thread.sleep(450);
        ShadowLooper.idleMainLooper();
        assertEquals("chart stops with the meter", points, activity.levelSeries.getItemCount());
    }

    @Test
    public void decibelAndBandRulesOnKnownFrames() {
        LevelMeterActivity activity = granted();
        // First frame: smoothed RMS 0.1 x 2000 = 200, 30 log10(200 x 2500 / 10^4.5) = 35.97 dB.
        activity.processAudioFrame(frame(2000));
        // Frames go straight to processAudioFrame with the toggle never pressed, and idling runs
        // any UI updates posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals("61db", text(activity, R.id.dBTextView));
        assertEquals("0", text(activity, R.id.dBFractionTextView));
        assertEquals("60db", text(activity, R.id.textdb));
        assertEquals("Normal Conversation", text(activity, R.id.tvrangetext));
        // Second: 0.9 x 200 + 0.1 x 20000 = 2180, 67.09 dB.
        activity.processAudioFrame(frame(20000));
        ShadowLooper.idleMainLooper();
        assertEquals("92db", text(activity, R.id.dBTextView));
        assertEquals("1", text(activity, R.id.dBFractionTextView));
        assertEquals("90db", text(activity, R.id.textdb));
        assertEquals("Factory Machinary Area", text(activity, R.id.tvrangetext));
    }

    @Test
    public void bannerHiddenForPremiumOnly() {
        for (boolean premium : new boolean[] {false, true}) {
            // commit writes synchronously, so the flag is stored before the activity built next
            // reads it.
            app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", premium).commit();
            assertEquals(premium ? View.GONE : View.VISIBLE, granted().findViewById(R.id.adView).getVisibility());
        }
    }
}
