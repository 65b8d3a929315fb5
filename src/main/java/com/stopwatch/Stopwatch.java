/*
 * Measures time with SystemClock.elapsedRealtime, so changes to the wall clock don't affect it.
 * held keeps the total of finished runs and started marks when the current run began, and display
 * adds the two. While running, tick redraws every 10 ms; stop folds the current run into held and
 * stops the ticks.
 */
package com.stopwatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Stopwatch: minutes, seconds and hundredths; Start, Stop, Reset. */
public class Stopwatch extends AppCompatActivity {
    private TextView time;
    /**
     * A Handler built with no arguments uses the looper of the creating thread, here the main
     * thread, so tick may update the view.
     */
    private final Handler handler = new Handler();
    private long started;
    private long held;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            display();
            // Reposts itself, so the loop ends only when removeCallbacks is called in stop or
            // onDestroy.
            handler.postDelayed(this, 10);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatch);
        time = (TextView) findViewById(R.id.stopwatch_time);
        display();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
    }

    public void start(View view) {
        if (!running) {
            running = true;
            started = SystemClock.elapsedRealtime();
            handler.post(tick);
        }
    }

    public void stop(View view) {
        if (running) {
            // The finished run is added to held, so a later start continues from the total.
            held += SystemClock.elapsedRealtime() - started;
            running = false;
            handler.removeCallbacks(tick);
            display();
        }
    }

    public void reset(View view) {
        held = 0;
        // Resetting while running restarts the current run from now, so the count returns to zero
        // without stopping.
        started = SystemClock.elapsedRealtime();
        display();
    }

    private void display() {
        long ms = held + (running ? SystemClock.elapsedRealtime() - started : 0);
        // For ms = 83456 this shows 01:23.45; minutes are not wrapped, so they grow past 59.
        time.setText(String.format("%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100));
    }
}
