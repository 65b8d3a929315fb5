/*
 * Live lux meter that shows each light-sensor reading as a number, tracks a running peak and
 * minimum, and turns a needle image. onCreate sets up the toolbar and the two buttons. It loads or
 * hides the ad based on the stored premium flag. If the device has no light sensor, it shows a
 * warning that closes the screen on OK. The listener is registered in onResume and removed in
 * onPause, so readings arrive only while the screen is in front. Reset starts a new instance so
 * every reading field starts over. Levels opens the category menu above this screen.
 */
package com.zenderia.light.intensity.graph;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainLuxActivity extends AppCompatActivity implements
        SensorEventListener {
    Button resetButton;
    Button levelsButton;
    private TextView mLightTxt;
    private Sensor mLight;
    private SensorManager mSensorMgr;
    /**
     * Latest reading truncated toward zero, e.g. 12.7 becomes 12; it also sets the needle angle.
     */
    int lux;
    /**
     * Starts at 0, so readings of 0 never fill the maximum label; it only rises, and only for
     * readings below the sensor's maximum range.
     */
    private int peakLux = 0;
    private TextView max, min;
    /**
     * count == 1 means no reading has arrived yet. minLux holds the running minimum once the
     * first reading seeds it.
     */
    public int count = 1;
    public int minLux = 0;
    private InterstitialAd mInterstitial;
    /**
     * Shared by all instances; set by checkPremium before the ad branch in onCreate.
     */
    private static boolean ISPREMIUM;
    /**
     * A missing "ISPREMIUM" key reads as false, so ads show until the flag is stored as true.
     */
    private void checkPremium(){
        SharedPreferences wmbPreference1 = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        Boolean isFirstRun = wmbPreference1.getBoolean("ISPREMIUM", false);
        if (isFirstRun == false) {
            ISPREMIUM = false;
        }else {
            ISPREMIUM = true;
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start2);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lux Meter");
        checkPremium();

        if (!ISPREMIUM){
            Log.e("Ads", String.valueOf(ISPREMIUM));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            Log.e("Ads", String.valueOf(ISPREMIUM));
            AdView mAdView1 = (AdView) findViewById(R.id.adView);
            mAdView1.setVisibility(View.GONE);
        }

        setTitle("Lux Meter");
        setTitleColor(40);
        imageneedle = (ImageView) findViewById(R.id.imageneedle);
        mLightTxt = (TextView) findViewById(R.id.light);
        max = (TextView) findViewById(R.id.max);
        min = (TextView) findViewById(R.id.min);
        max.setTextColor(Color.parseColor("#000000"));
        min.setTextColor(Color.parseColor("#000000"));
        resetButton = (Button) findViewById(R.id.button1);
        levelsButton = (Button) findViewById(R.id.button2);
        resetButton.setTextColor(Color.YELLOW);
        resetButton.setTextSize(40);
        levelsButton.setTextColor(Color.YELLOW);
        levelsButton.setTextSize(40);
        mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no light sensor; the dialog below then offers only OK, which
        // closes this screen.
        mLight = mSensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (mLight == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Light Sensor");
            // setCancelable(false) stops back presses and outside taps from dismissing it, so OK
            // is the only way out.
            builder.setMessage("Light Sensor is not available")
                    .setCancelable(false)
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        levelsButton.setBackgroundResource(R.drawable.levelbutton_pre);
        levelsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    levelsButton.setBackgroundResource(R.drawable.levelbutton_select);
                    break;
                // This screen is not finished, so it stays beneath LuxLevels1 in the back stack.
                case MotionEvent.ACTION_UP:
                    levelsButton.setBackgroundResource(R.drawable.levelbutton_pre);
                    Intent intent = new Intent(MainLuxActivity.this,
                            LuxLevels1.class);
                    startActivity(intent);

                    break;
                }
                return true;
            }
        });
        resetButton.setBackgroundResource(R.drawable.resetbutton_pre);
        resetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    resetButton.setBackgroundResource(R.drawable.resetbutton_select);
                    break;
                case MotionEvent.ACTION_UP:
                    resetButton.setBackgroundResource(R.drawable.resetbutton_pre);

                    // Restart this activity without animation to reset the readings
                    Intent intent = new Intent(MainLuxActivity.this,
                            MainLuxActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Together with NO_ANIMATION this removes the transition, so the restart looks
                    // like the readings clearing in place.
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    finish();
                    // These labels change on the instance being finished; the new instance starts
                    // with count 1 and peakLux 0 and refills them as readings arrive.
                    mLightTxt.setText("LUX: ");
                    max.setText("Maximum ");
                    min.setText("Minimum ");

                    break;
                }
                return true;
            }
        });
    }
    private ImageView imageneedle;
    private float currentDegree = 0f;
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Only values[0] is read; for a light sensor it holds the illuminance in lux.
        lux = (int) event.values[0];
        try {
            mLightTxt.setText(lux + " lux");
            mLightTxt.setTextColor(Color.YELLOW);
            // Each reading goes to Constant.setlux before the peak and minimum checks.
            Constant.setlux(lux);
            // The first reading seeds the minimum
            if (count == 1) {
                minLux = lux;
                count++;
            }
            // Example: with a maximum range of 10000, readings 300 then 250 leave the peak at 300,
            // and a reading of exactly 10000 is never recorded because the test is strictly below
            // the range.
            if (lux > peakLux && lux < mLight.getMaximumRange()) {
                peakLux = lux;
                max.setText(peakLux + " Lux");
            }
            // Because the first reading seeds minLux, <= holds for it and the label is filled at
            // once. Example: 120 seeds and shows 120, then 80 lowers it to 80, then 200 leaves it
            // at 80.
            if (lux <= minLux) {
                minLux = lux;
                min.setText(minLux + " Lux");
            }

        } catch (Exception e) {
            Log.e("Errorrrrrrrrr", e.toString());
        }
        // The angle is 0.3 degrees per lux, turning about the image centre: 300 lux gives 90
        // degrees and 1200 lux gives 360. Starting from currentDegree continues from where the
        // last animation ended.
        RotateAnimation ra = new RotateAnimation(currentDegree,
                lux * 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        ra.setDuration(15);
        // Keeps the final rotation after the 15 ms animation, so the needle rests at the reading.
        ra.setFillAfter(true);
        imageneedle.startAnimation(ra);
        // Saved as the starting angle for the next reading.
        currentDegree = lux * 0.3f;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSensorMgr.registerListener(this, mLight,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters this listener from every sensor, so no readings arrive while the screen is
        // paused.
        mSensorMgr.unregisterListener(this);
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this screen.
        super.onBackPressed();
    }

}
