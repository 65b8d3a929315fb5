/*
 * Tests the stopwatch with the main looper's simulated clock. It starts, runs 65.5 s, holds while
 * stopped, goes on from the held value when restarted, and shows zero after a reset.
 */
package com.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    @Test
    public void runsHoldsGoesOnAndResets() {
        ShadowChoreographer.setPaused(true); // frames would move the clock on
        Stopwatch activity = Robolectric.buildActivity(Stopwatch.class).setup().get();
        TextView time = activity.findViewById(R.id.stopwatch_time);
        assertEquals("00:00.00", time.getText().toString());

        activity.findViewById(R.id.stopwatch_start).performClick();
        // idleFor moves the looper clock forward and runs the messages that fall due. 65500 ms is
        // 1 min 5.5 s, shown as minutes:seconds.hundredths, "01:05.50".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("01:05.50", time.getText().toString());

        activity.findViewById(R.id.stopwatch_stop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds while stopped must leave the time unchanged.
        assertEquals("01:05.50", time.getText().toString());

        activity.findViewById(R.id.stopwatch_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        // Restarting continues from the held time: 65.50 + 1.25 = 66.75 s, shown as "01:06.75".
        assertEquals("01:06.75", time.getText().toString());

        activity.findViewById(R.id.stopwatch_stop).performClick();
        // Reset after stop goes back to zero.
        activity.findViewById(R.id.stopwatch_reset).performClick();
        assertEquals("00:00.00", time.getText().toString());
    }
}
