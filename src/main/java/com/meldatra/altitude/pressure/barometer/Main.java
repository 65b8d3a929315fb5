/*
 * Shows altitude on a dial with three needles and, when a pressure sensor exists, a pressure
 * reading. onCreate loads or hides a banner ad from a stored premium flag, binds the views and
 * picks the source: the pressure sensor if there is one, else GPS. Sensor events and GPS fixes,
 * both registered in onResume and removed in onPause, turn the reading into the chosen units, set
 * the needle target angles and animate the needles from their last angles. The unit choices come
 * from two preference files and are reread on each reading. The refresh button replays the
 * rotation to the latest targets.
 */
package com.meldatra.altitude.pressure.barometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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

import java.text.NumberFormat;
import java.util.List;

public class Main extends AppCompatActivity implements SensorEventListener, Animation.AnimationListener {

    /**
     * Whether ads are hidden; checkPremium sets it and onCreate reads it. Being static, it is
     * shared by every instance of this activity.
     */
    private static boolean ISPREMIUM;

    SharedPreferences prefs2;
    SharedPreferences prefs3;
    Animation anim;
    Animation anim1;
    Animation animm;
    Animation animm1;
    ImageView img;
    float angle;
    int j = 0;

    /**
     * Latest sensor pressure in hPa and the altitude in metres derived from it.
     */
    float presure;
    float altitude = 0;
    private SensorManager sensorManager;
    private Sensor sensor;

    LocationManager lm;
    /**
     * Position of the latest GPS fix, stored on every fix whatever the altitude source.
     */
    private double latitude;
    private double longitude;
    private double rawAltitude;
    /**
     * Altitude in feet from the latest GPS fix, rounded to a whole number; onSensorChanged uses a
     * local of the same name instead of this field.
     */
    double altitudeFeet;
    /**
     * True only when the device has no pressure sensor; it decides whether GPS fixes drive the
     * display.
     */
    boolean useGps = false;

    TextView getting_data;
    TextView height_units;
    TextView measuring_units;
    /**
     * Each branch below animates only while its own counter is 0, then raises it, and resets the
     * other unit's counter, so the needles animate once per unit choice and again after the unit
     * is switched.
     */
    int feetAnimations = 0;
    int metresAnimations = 0;
    int gpsFeetAnimations=0;
    int gpsMetresAnimations=0;
    Button referesh;
    ImageView imageneedle;

    /**
     * Receives GPS fixes once request_updates registers it.
     */
    LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(final Location loc) {

            latitude = loc.getLatitude();
            longitude = loc.getLongitude();

            // Fixes change the display only when GPS is the source; otherwise only the position is
            // kept.
            if (useGps) {

                // Reread on each fix, so a unit chosen in Settings applies from the next fix. 0
                // means feet and 1 metres; any other value leaves the display unchanged.
                prefs2 = getSharedPreferences("MY_SHARED_PREF2", MODE_PRIVATE);
                radioIndex1 = prefs2.getInt(KEY_SAVED_RADIO_BUTTON_INDEX1, 0);

                if (radioIndex1 == 0) {

                    // For example, 100 m gives 328.084, rounded to 328 ft.
                    altitudeFeet = Math.round(loc.getAltitude() * 3.28084);
                    int temp = (int) altitudeFeet;
                    height_units.setText(temp + " ft");

                    // Angles in degrees: the long needle turns 360 per 1000 units, the small one
                    // per 10000 and the green one per 90000; for example, 500 ft gives 180, 18 and
                    // 2 degrees.
                    minneedle = (float) (temp*0.36);
                    hourneedle = (float) (temp*0.036);
                    secondneedle = (float) (temp*0.004);
                    gpsMetresAnimations=0;

                    if (gpsFeetAnimations == 0) {
                        // Each rotation turns about the needle's centre from its last angle, and
                        // fill-after keeps the needle at the end angle; storing the target makes
                        // the next rotation start where this one ends.
                        RotateAnimation anim = new RotateAnimation(currentDegree, minneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(7000);
                        anim.setFillAfter(true);
                        imageneedle.startAnimation(anim);
                        currentDegree = minneedle;
                        gpsFeetAnimations++;

                        RotateAnimation anim1 = new RotateAnimation(currentDegree1, hourneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim1.setDuration(7000);
                        anim1.setFillAfter(true);
                        needlesmall.startAnimation(anim1);
                        currentDegree1 = hourneedle;

                        RotateAnimation anim2 = new RotateAnimation(currentDegree2, secondneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim2.setDuration(9000);
                        anim2.setFillAfter(true);
                        needlegreen.startAnimation(anim2);
                        currentDegree2 = secondneedle;
                    }


                    //feet
                }

                else if (radioIndex1 == 1) {

                    altitudeFeet = Math.round(loc.getAltitude() * 3.28084);
                    // The cast truncates toward zero, so 100.7 m shows as 100 m.
                    int temp1 = (int) loc.getAltitude();
                    height_units.setText(temp1 + " m");

                    minneedle = (float) (temp1*0.36);
                    hourneedle = (float) (temp1*0.036);
                    secondneedle = (float) (temp1*0.004);
                    gpsFeetAnimations=0;

                    if (gpsMetresAnimations == 0) {
                        RotateAnimation anim = new RotateAnimation(currentDegree, minneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(7000);
                        anim.setFillAfter(true);
                        imageneedle.startAnimation(anim);
                        currentDegree = minneedle;
                        gpsMetresAnimations++;

                        RotateAnimation anim1 = new RotateAnimation(currentDegree1, hourneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim1.setDuration(7000);
                        anim1.setFillAfter(true);
                        needlesmall.startAnimation(anim1);
                        currentDegree1 = hourneedle;

                        RotateAnimation anim2 = new RotateAnimation(currentDegree2, secondneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        anim2.setDuration(9000);
                        anim2.setFillAfter(true);
                        needlegreen.startAnimation(anim2);
                        currentDegree2 = secondneedle;
                    }

                }

            }

        }

        public void onProviderDisabled(String provider) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };
    /**
     * Reads the ad-free flag from the SETTINGS preferences, false when absent, into ISPREMIUM.
     */
    private void checkPremium(){


        SharedPreferences prefs = getSharedPreferences( "SETTINGS", MODE_PRIVATE);

        boolean ADSFREE = prefs.getBoolean("ISPREMIUM",false);


        if(!ADSFREE){

            ISPREMIUM=false;

        }

        else{

            ISPREMIUM=true;
        }

    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_altimeter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /** Enabling Back navigation on Action Bar icon **/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Altimeter");

        // Must run before the ad check below, which reads the flag it sets.
        checkPremium();


        // Without premium a banner ad is requested; with it the ad view is removed from the
        // layout.
        if(!ISPREMIUM) {

            Log.e("Ads",String.valueOf(ISPREMIUM));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else {
            Log.e("Ads",String.valueOf(ISPREMIUM));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }



        prefs2 = getSharedPreferences("MY_SHARED_PREF2", MODE_PRIVATE);
        prefs3 = getSharedPreferences("MY_SHARED_PREF3", MODE_PRIVATE);

        // radioIndex1 is the altitude unit, 0 feet and 1 metres; radioIndex2 is the pressure unit,
        // 0 inHg, 1 psi and 2 bars.
        radioIndex1 = prefs2.getInt(KEY_SAVED_RADIO_BUTTON_INDEX1, 0);
        radioIndex2 = prefs3.getInt(KEY_SAVED_RADIO_BUTTON_INDEX2, 0);

        getting_data = (TextView) findViewById(R.id.getting);
        height_units = (TextView) findViewById(R.id.unit_txt);
        measuring_units = (TextView) findViewById(R.id.units_txt);

        imageneedle = (ImageView)findViewById(R.id.imageneedle);

        needlesmall = (ImageView)findViewById(R.id.imageneedlesmall);

        needlegreen = (ImageView)findViewById(R.id.imageneedlegreen);

        setting_button = (Button) findViewById(R.id.setbt);

        referesh = (Button) findViewById(R.id.refreshbt);

        /***************** Barometer *************/

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // With no pressure sensor GPS becomes the source, and the pressure line is hidden but
        // keeps its space.
        if (deviceSensors.size() > 0) {
            getting_data.setText("Altitude Source: Sensor");
            measuring_units.setVisibility(View.VISIBLE);
        } else {
            getting_data.setText("Altitude Source: GPS");
            useGps = true;
            measuring_units.setVisibility(View.INVISIBLE);
        }

        setting_button.setBackgroundResource(R.drawable.settings_pre);

        // Handles raw touches: the press swaps in the pressed drawable, the release restores it
        // and opens Settings. Returning true consumes every event.
        setting_button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setting_button.setBackgroundResource(R.drawable.settings_selector);
                        break;

                    case MotionEvent.ACTION_UP:
                        setting_button.setBackgroundResource(R.drawable.settings_pre);
                        Intent intent = new Intent(Main.this, Settings.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        referesh.setBackgroundResource(R.drawable.refresh_select);

        // Same pattern as the settings button; the release replays the needle rotation through
        // refresh.
        referesh.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        referesh.setBackgroundResource(R.drawable.refresh);
                        break;

                    case MotionEvent.ACTION_UP:
                        referesh.setBackgroundResource(R.drawable.refresh_select);
                        refresh();
                        break;
                }
                return true;
            }
        });

        // Used by request_updates and onPause; onResume always follows onCreate, so it is set
        // before either runs.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Called from onResume; fixes are requested even when the sensor is the source, and then only
     * the position is updated.
     */
    public void request_updates() {
        // Updates are requested only if GPS is on at resume time, with no minimum
        // time or distance between fixes. If GPS is off, the altitude text shows "GPS: OFF".
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } else {
            height_units.setText("GPS: OFF");
        }
    }

    /**
     * Angle each needle was last rotated to, which is where its next rotation starts.
     */
    private float currentDegree = 0f;
    private float currentDegree1 = 0f;
    private float currentDegree2 = 0f;
    int altitudeFeetInt;
    int radioIndex1;
    int radioIndex2;
    Button setting_button;
    ImageView needlesmall,needlegreen;
    NumberFormat formatter;

    /**
     * Target angles, shared by the GPS listener, onSensorChanged and refresh.
     */
    float minneedle=0;
    float hourneedle=0;
    float secondneedle=0;

    float pressureInHg = 0;
    String output;

    /**
     * Keys for the altitude and pressure unit choices in the two preference files.
     */
    final String KEY_SAVED_RADIO_BUTTON_INDEX1 = "SAVED_RADIO_BUTTON_INDEX1";
    final String KEY_SAVED_RADIO_BUTTON_INDEX2 = "SAVED_RADIO_BUTTON_INDEX2";

    @Override
    protected void onResume() {
        super.onResume();
        // With no sensor GPS is the only source, so nothing is registered; readings arrive at the
        // normal delay until onPause.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        request_updates();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Rotates from the stored angles to the latest targets, then stores the targets; if the
     * needles already rest at the targets, the rotation starts and ends at the same angle. It also
     * raises feetAnimations.
     */
    public void refresh(){

        RotateAnimation anim = new RotateAnimation(currentDegree, minneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(7000);
        anim.setFillAfter(true);
        imageneedle.startAnimation(anim);
        currentDegree = minneedle;
        feetAnimations++;

        RotateAnimation anim1 = new RotateAnimation(currentDegree1, hourneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(7000);
        anim1.setFillAfter(true);
        needlesmall.startAnimation(anim1);
        currentDegree1 = hourneedle;

        RotateAnimation anim2 = new RotateAnimation(currentDegree2, secondneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(9000);
        anim2.setFillAfter(true);
        needlegreen.startAnimation(anim2);
        currentDegree2 = secondneedle;


    }
    @Override
    @SuppressLint("NewApi")
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {

            // Both unit choices are reread on every reading, so changes made in Settings show at
            // the next event.
            prefs2 = getSharedPreferences("MY_SHARED_PREF2", MODE_PRIVATE);
            prefs3 = getSharedPreferences("MY_SHARED_PREF3", MODE_PRIVATE);

            radioIndex1 = prefs2.getInt(KEY_SAVED_RADIO_BUTTON_INDEX1, 0);
            radioIndex2 = prefs3.getInt(KEY_SAVED_RADIO_BUTTON_INDEX2, 0);

            // A pressure unit other than 0, 1 or 2 leaves the pressure text unchanged.
            if (radioIndex2 == 0) {

                // The sensor's reading in hPa converted to inHg (1000 hPa = 29.5301 inHg); for
                // example, 1013.25 hPa gives 29.9 inHg.
                pressureInHg = (float) (29.5301 * event.values[0] / 1000);

                // Formatter for the default locale with exactly one decimal, so the separator
                // follows the locale.
                formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(1);
                formatter.setMaximumFractionDigits(1);
                output = formatter.format(pressureInHg);
                measuring_units.setText(output + " inHg");

            } else if (radioIndex2 == 1) {

                // the reading in inHg, converted below
                pressureInHg = (float) (29.5301 * event.values[0] / 1000);
                // inHg to psi; for example, 29.92 inHg gives about 14.7 psi.
                double press = (float) (pressureInHg * 0.491154152227);
                formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(1);
                formatter.setMaximumFractionDigits(1);
                String pressText = formatter.format(press);
                measuring_units.setText(pressText + " psi");

            } else if (radioIndex2 == 2) {

                pressureInHg = (float) (29.5301 * event.values[0] / 1000);
                // inHg to bar; for example, 29.92 inHg gives about 1.013 bar, shown as 1.0.
                double press = (float) (pressureInHg * 0.0338638866667);
                formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(1);
                formatter.setMaximumFractionDigits(1);
                String pressText = formatter.format(press);
                measuring_units.setText(pressText + " bars");

            }

            if (radioIndex1 == 0) {
                presure = event.values[0];
                // Altitude in metres against the standard sea-level pressure of 1013.25 hPa, so
                // that reading gives 0 m whatever the weather.
                altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, presure);
                // The cast truncates; for example, 100 m gives 328.08, shown as 328 ft.
                double altitudeFeet = (3.2808*altitude);
                altitudeFeetInt = (int) altitudeFeet;
                height_units.setText(altitudeFeetInt + " ft");

                minneedle = (float) (altitudeFeetInt*0.36);
                hourneedle = (float) (altitudeFeetInt*0.036);
                secondneedle = (float) (altitudeFeetInt*0.004);
                metresAnimations=0;

                if (feetAnimations == 0) {
                    RotateAnimation anim = new RotateAnimation(currentDegree, minneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(7000);
                    anim.setFillAfter(true);
                    imageneedle.startAnimation(anim);
                    currentDegree = minneedle;
                    feetAnimations++;

                    RotateAnimation anim1 = new RotateAnimation(currentDegree1, hourneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim1.setDuration(7000);
                    anim1.setFillAfter(true);
                    needlesmall.startAnimation(anim1);
                    currentDegree1 = hourneedle;

                    RotateAnimation anim2 = new RotateAnimation(currentDegree2, secondneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim2.setDuration(9000);
                    anim2.setFillAfter(true);
                    needlegreen.startAnimation(anim2);
                    currentDegree2 = secondneedle;
                }
                //feet
            }

            else if (radioIndex1 == 1) {
                presure = event.values[0];
                altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, presure);
                int temp = (int) altitude;
                height_units.setText(temp + " m");

                // Metre needles use the unrounded altitude, while the text shows it truncated.
                minneedle = (float) (altitude*0.36);
                hourneedle = (float) (altitude*0.036);
                secondneedle = (float) (altitude*0.004);
                feetAnimations=0;

                if (metresAnimations == 0) {
                    RotateAnimation anim = new RotateAnimation(currentDegree, minneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    // Metre rotations take 5 and 7 seconds, against 7 and 9 for feet.
                    anim.setDuration(5000);
                    anim.setFillAfter(true);
                    imageneedle.startAnimation(anim);
                    currentDegree = minneedle;
                    metresAnimations++;

                    RotateAnimation anim1 = new RotateAnimation(currentDegree1, hourneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim1.setDuration(5000);
                    anim1.setFillAfter(true);
                    needlesmall.startAnimation(anim1);
                    currentDegree1 = hourneedle;

                    RotateAnimation anim2 = new RotateAnimation(currentDegree2, secondneedle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim2.setDuration(7000);
                    anim2.setFillAfter(true);
                    needlegreen.startAnimation(anim2);
                    currentDegree2 = secondneedle;
                }
            }



        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from every sensor, and the GPS listener, so no pressure events or
        // fixes arrive while the screen is paused.
        sensorManager.unregisterListener(this);
        lm.removeUpdates(locationListener);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * Defers to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
    }

}
