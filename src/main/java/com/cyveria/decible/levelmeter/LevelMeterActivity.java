/*
 * Runs a sound level meter screen that turns microphone frames into a needle angle, numeric
 * readouts, a loudness band label and a scrolling line chart. onCreate either requests the
 * record-audio permission or shows or hides an ad banner, builds the chart and wires the play
 * toggle, which starts micInput and a ChartTask together and stops both. Each frame given to
 * processAudioFrame is reduced to an RMS, smoothed, turned into rmsdB and handed to one pending
 * UI-thread runnable at a time, guarded by mDrawing. ChartTask samples chartLevel, which that
 * runnable writes, every 200 ms, so the chart shows the latest smoothed level rather than every
 * frame.
 */
package com.cyveria.decible.levelmeter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LevelMeterActivity extends AppCompatActivity implements MicrophoneInputListener {
    ImageView imageneedle;

    /**
     * Separate offsets added to rmsdB: bandOffset picks the band label, chartOffset gives the
     * charted level, and mOffsetdB further down gives the needle angle.
     */
    float bandOffset = 15;
    float chartOffset = 15;
    float needleAngle;
    float chartLevel;
    RelativeLayout image;
    int mAudioSource;
    BarLevelDrawable mBarLevel;
    double mDifferenceFromNominal = 0;
    /**
     * True from the moment a frame is accepted until its UI runnable finishes; frames arriving in
     * between are dropped and only counted in mDrawingCollided.
     */
    private volatile boolean mDrawing;
    private volatile int mDrawingCollided;
    /**
     * Running exponential average of frame RMS values, starting at 0; it carries over between
     * start and stop presses because nothing resets it.
     */
    double mRmsSmoothed;
    int mSampleRate;
    private TextView mGainTextView;
    MicrophoneInput micInput;
    private TextView dbtext;
    private float currentDegree = 0f;
    private static String[] PERMISSIONS_AUDIO = { Manifest.permission.RECORD_AUDIO };

    private static final int REQUEST_AUDIO = 0;
    private static final String TAG = "LevelMeterActivity";

    public XYSeries levelSeries;

    public XYMultipleSeriesDataset dataset;

    public XYMultipleSeriesRenderer multiRenderer;

    LinearLayout chartlay, chartContainer;

    TextView rangetxt;

    public XYSeriesRenderer levelRenderer;


    public GraphicalView mChart;

    /**
     * Equals 2500 / 10^4.5, about 0.0791, so a smoothed RMS of 1000 maps to about 79.06 before the
     * log is taken.
     */
    double mGain = 2500.0D / Math.pow( 10.0D, 4.5D);

    TextView mdBFractionTextView;
    TextView mdBTextView;
    /**
     * Weight kept from the previous smoothed value; a new frame contributes 10%.
     */
    double mAlpha = 0.9D;
    private InterstitialAd mInterstitial;
    /**
     * Static, so it is shared by every instance and holds whatever checkPremium last read.
     */
    private static boolean ISPREMIUM=false;

    private PublisherInterstitialAd interstitialAd;


    /**
     * Reads the flag from the "SETTINGS" preferences file, defaulting to false when the key is
     * absent.
     */
    private void checkPremium() {
        final SharedPreferences prefs = getSharedPreferences("SETTINGS",
                MODE_PRIVATE);
        if (!prefs.getBoolean("ISPREMIUM", false))
            ISPREMIUM = false;
        else {
            ISPREMIUM = true;
        }

    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymain);
        Toolbar  toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sound Meter");
        int readAudioPermissionGrant = ActivityCompat.checkSelfPermission(LevelMeterActivity.this, Manifest.permission.RECORD_AUDIO);

        // When permission is missing, nothing below the request is set up. Views, micInput and the
        // chart stay null until the relaunch that follows a granted permission.
        if (readAudioPermissionGrant != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LevelMeterActivity.this, PERMISSIONS_AUDIO, REQUEST_AUDIO);

        } else {
            checkPremium();

            // Non-premium users get a banner ad request; premium users have the banner view
            // removed from layout with GONE.
            if (!ISPREMIUM) {
                Log.e("Ads", String.valueOf(ISPREMIUM));
                AdView  adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {

                Log.e("Ads", String.valueOf(ISPREMIUM));

                AdView  adView = (AdView) findViewById(R.id.adView);
                adView.setVisibility(View.GONE);

            }
            // setupChart must run before any ChartTask, because onProgressUpdate uses levelSeries
            // and mChart.
            this.setupChart();

            chartlay=(LinearLayout) findViewById(R.id.chart_container);
            rangetxt=(TextView) findViewById(R.id.tvrangetext);
            dbtext=(TextView) findViewById(R.id.textdb);
            dbtext.setTextColor(Color.YELLOW);
            dbtext.setTextSize(20);
            rangetxt.setTextColor(Color.WHITE);
            rangetxt.setTextSize(18);
            // This activity is passed as the MicrophoneInputListener, so frames come back through
            // processAudioFrame.
            micInput = new MicrophoneInput(LevelMeterActivity.this);
            image = (RelativeLayout) findViewById(R.id.imageViewCompass);
            imageneedle = (ImageView) findViewById(R.id.imageneedle);
            mBarLevel = (BarLevelDrawable) findViewById(R.id.bar_level_drawable_view);
            // The bar view still receives setLevel calls in each update but is never shown.
            mBarLevel.setVisibility(View.GONE);

            mdBTextView = (TextView) findViewById(R.id.dBTextView);
            mdBFractionTextView = (TextView) findViewById(R.id.dBFractionTextView);

            final ToggleButton onOffButton = (ToggleButton) findViewById(R.id.on_off_toggle_button);
            onOffButton.setText(null);
            onOffButton.setTextOn(null);
            onOffButton.setTextOff(null);

            onOffButton.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preferences are read on every start, and rate and source are set before
                    // start(), so changed settings apply from the next press.
                    if ( onOffButton.isChecked() ) {
                        onOffButton.setBackgroundResource(R.drawable.pause);
                        readPreferences();
                        micInput.setSampleRate(mSampleRate);
                        micInput.setAudioSource(mAudioSource);
                        micInput.start();
                        chartTask = new ChartTask().execute();
                    } else {
                        onOffButton.setBackgroundResource(R.drawable.play);
                        micInput.stop();
                        // cancel(true) interrupts the task's sleep, which throws and ends its
                        // loop.
                        if (chartTask != null) {
                            chartTask.cancel(true);
                        }
                    }
                }
            });
            final ToggleButton onOffButton1 = (ToggleButton) findViewById(R.id.on_off_toggle_button1);
            onOffButton1.setText(null);
            onOffButton1.setTextOn(null);
            onOffButton1.setTextOff(null);

            onOffButton1.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( onOffButton1.isChecked() ) {
                        image.setBackgroundResource(R.drawable.meter3);
                        onOffButton1.setBackgroundResource(R.drawable.toggel_button1);
                        imageneedle.setBackgroundResource(R.drawable.needl1);
                    } else {
                        image.setBackgroundResource(R.drawable.meter3);
                        onOffButton1.setBackgroundResource(R.drawable.toggel_button1);
                        imageneedle.setBackgroundResource(R.drawable.needl1);
                    }
                }
            });


        }
    }

    /**
     * Uses the "LevelMeter" preferences file, not "SETTINGS"; absent keys give 8000 Hz and the
     * voice recognition source.
     */
    private void readPreferences() {
        SharedPreferences prefs = this.getSharedPreferences("LevelMeter", Context.MODE_PRIVATE);
        this.mSampleRate = prefs.getInt("SampleRate", 8000);
        this.mAudioSource = prefs.getInt("AudioSource", android.media.MediaRecorder.AudioSource.VOICE_RECOGNITION);
    }



    @Override
    public void processAudioFrame(short[] audioFrame) {
        // Only one frame at a time is turned into a UI update; the flag is cleared at the end of
        // the posted runnable.
        if (!mDrawing)
        {
            mDrawing = true;
            double rms = 0D;

            // Each short is promoted to int before multiplying, so even 32768 squared fits without
            // overflow before adding to the double sum.
            for (int i = 0; i < audioFrame.length; i++) {
                rms += (audioFrame[i] * audioFrame[i]);
            }
            // An empty frame divides 0 by 0 and gives NaN, which then stays in mRmsSmoothed for
            // all later frames.
            rms = Math.sqrt(rms / audioFrame.length);
            // With mAlpha 0.9 and a steady RMS of 1000 starting from 0, the smoothed value goes
            // 100, 190, 271 and so on toward 1000.
            mRmsSmoothed = (mRmsSmoothed * mAlpha) + ((1 - mAlpha) * rms);
            // Example: mRmsSmoothed 1000 gives 30 * log10(79.06), about 56.94. A smoothed value of
            // 0 gives negative infinity, which then matches none of the band checks below.
            rmsdB = (float) (30.0 * Math.log10(mGain * mRmsSmoothed));
            // View.post queues the runnable on the UI thread, because the needle and text views
            // may only be touched there.
            mBarLevel.post(new Runnable() {
                @Override
                public void run() {
                    chartLevel=chartOffset+rmsdB;
                    // With rmsdB 56.94 the needle target is 111.94 degrees, and chartLevel becomes
                    // 71.94 for the next chart tick.
                    needleAngle=mOffsetdB+rmsdB;

                    RotateAnimation anim = new RotateAnimation(currentDegree, needleAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(10);

                    // Animation is not reset to 0 degrees, but stays at last degree.
                    anim.setFillAfter(true);

                    // Start animating the image
                    imageneedle.startAnimation(anim);
                    // The next animation starts from this angle, so the needle rotates from its
                    // last position rather than from zero.
                    currentDegree = needleAngle;

                    // 111.94 / 60 gives a level of about 1.87 for the hidden bar.
                    mBarLevel.setLevel(needleAngle/60);
                    DecimalFormat df = new DecimalFormat( "##" );
                    // Shows rmsdB plus 25 rounded to whole units, so 56.94 is shown as "82db".
                    mdBTextView.setText(df.format(rmsdB+25)+"db" );

                    // Bands are 10 units wide on rmsdB + 15; with rmsdB 56.94 the value 71.94
                    // falls in 70 to 80 and shows "80db" with its label. Values below 0 or at
                    // least 140 match no branch and leave the previous texts.
                    if((rmsdB+bandOffset)>=0 && (rmsdB+bandOffset)<10) {
                        dbtext.setText("10db");

                        rangetxt.setText("Breathing");
                    }
                    if((rmsdB+bandOffset)>=10 && (rmsdB+bandOffset)<20) {
                        dbtext.setText("20db");

                        rangetxt.setText("Leaves Rusting");
                    }

                    if((rmsdB+bandOffset)>=20 && (rmsdB+bandOffset)<30) {
                        dbtext.setText("30db");

                        rangetxt.setText("Whisper");
                    }
                    if((rmsdB+bandOffset)>=30 && (rmsdB+bandOffset)<40) {
                        dbtext.setText("40db");

                        rangetxt.setText("Quiet Residential Area");
                    }

                    if((rmsdB+bandOffset)>=40 && (rmsdB+bandOffset)<50) {
                        dbtext.setText("50db");

                        rangetxt.setText("Quiet Office Area");
                    }

                    if((rmsdB+bandOffset)>=50 && (rmsdB+bandOffset)<60) {
                        dbtext.setText("60db");
                        rangetxt.setText("Normal Conversation");
                    }

                    if((rmsdB+bandOffset)>=60 && (rmsdB+bandOffset)<70) {
                        dbtext.setText("70db");

                        rangetxt.setText("Traffic vaccums");
                    }

                    if((rmsdB+bandOffset)>=70 && (rmsdB+bandOffset)<80) {
                        dbtext.setText("80db");

                        rangetxt.setText("Alarm Clock, Busy Street");
                    }

                    if((rmsdB+bandOffset)>=80 && (rmsdB+bandOffset)<90) {
                        dbtext.setText("90db");

                        rangetxt.setText("Factory Machinary Area");
                    }
                    if((rmsdB+bandOffset)>=90 && (rmsdB+bandOffset)<100) {
                        dbtext.setText("100db");

                        rangetxt.setText("Subway train, Blower");
                    }
                    if((rmsdB+bandOffset)>=100 && (rmsdB+bandOffset)<110) {
                        dbtext.setText("110db");
                        rangetxt.setText("Concert Hall");
                    }
                    if((rmsdB+bandOffset)>=110 && (rmsdB+bandOffset)<120) {
                        dbtext.setText("120db");
                        rangetxt.setText("Jet Planes");
                    }

                    if((rmsdB+bandOffset)>=120 && (rmsdB+bandOffset)<130) {
                        dbtext.setText("130db");
                        rangetxt.setText("Ambulance siren");
                    }
                    if((rmsdB+bandOffset)>=130 && (rmsdB+bandOffset)<140) {
                        dbtext.setText("140db");
                        rangetxt.setText("Gun Shot");
                    }

                    DecimalFormat df1 = new DecimalFormat( "#" );
                    // Tenths digit of rmsdB, taken from its absolute value: 56.94 becomes 569.4,
                    // rounds to 569, and shows 9.
                    int fractionDigit = (Math.round((Math.abs(rmsdB * 10))) % 10);
                    mdBFractionTextView.setText(Integer.toString(fractionDigit));
                    // Clearing the flag here, after all views are updated, lets the next frame
                    // through.
                    mDrawing = false;
                }
            });
        }
        else {
            // Counts frames skipped because the previous update had not finished.
            mDrawingCollided++;
            Log.v(TAG, "Level bar update collision, i.e. update took longer than 20ms. Collision count" + Double.toString(mDrawingCollided));
        }
    }

    float mOffsetdB = 55;

    float rmsdB = 0;

    private AsyncTask<Void, String, Void> chartTask;

    /**
     * Produces a chart tick every 200 ms while started; onProgressUpdate runs on the UI thread and
     * appends a point.
     */
    public class ChartTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // Loops until the sleep is interrupted by cancel(true); tick indices restart at 0 for
            // each new task, while the series keeps earlier points.
            while (true) {
                try {
                    Random rand = new Random();

                    publishProgress(Integer.toString(i), Integer.toString(rand.nextInt(1000)));
                    Thread.sleep(200);
                    i++;
                } catch (Exception e) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only the tick index from values[0] is used. The y value is chartLevel, the current level
            // plus 15, read on the UI thread.
            levelSeries.add(Integer.parseInt(values[0]), chartLevel);

            mChart.repaint();
        }
    }

    /**
     * Builds one series, its renderer and the line chart view, and adds the view to the chart
     * container; called once from onCreate before any ChartTask can start.
     */
    public void setupChart() {
        // Series
        levelSeries = new XYSeries( "" );
        dataset = new XYMultipleSeriesDataset();
        dataset.addSeries( levelSeries );

        levelRenderer = new XYSeriesRenderer();
        levelRenderer.setColor(Color.parseColor("#7b0202"));
        levelRenderer.setLineWidth( 3 );

        multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.setChartTitle("Sound Chart");

        multiRenderer.setChartTitleTextSize(20);
        multiRenderer.setXTitle("Seconds");
        multiRenderer.setAxisTitleTextSize( 20 );
        multiRenderer.setYTitle("db");
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setPanEnabled( false, false );
        // The x axis starts at tick 20, so at 200 ms per tick the first four seconds of points lie
        // left of the visible range.
        multiRenderer.setXAxisMin( 20 );
        multiRenderer.setLabelsTextSize(15);
        multiRenderer.setLegendTextSize(15);
        multiRenderer.setLabelsColor(Color.BLACK);
        multiRenderer.setXLabelsColor(Color.BLACK);
        // The first argument is a scale index; rmsdB is still 0 when this runs, so scale 0 is
        // used.
        multiRenderer.setYLabelsColor((int) rmsdB, Color.BLACK);
        multiRenderer.setYAxisMin( 0 );
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        multiRenderer.setMarginsColor(Color.WHITE );


        multiRenderer.addSeriesRenderer( levelRenderer );
        // Same view id as chartlay in onCreate, so both fields refer to one layout.
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        mChart = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRenderer );

        chartContainer.addView( mChart );
    }

    /**
     * Click handler that adjusts mGain by a fixed step in decibels and shows the total offset from
     * the starting gain.
     */
    private class DbClickListener implements OnClickListener {
        private double gainIncrement;

        public DbClickListener(double gainIncrement) {
            super();
            this.gainIncrement = gainIncrement;
        }

        @Override
        public void onClick(View view) {
            // A step of 6 multiplies mGain by about 1.995; because rmsdB uses 30 * log10, that
            // moves rmsdB up by about 9, not 6.
            mGain = mGain * Math.pow(10.0D, gainIncrement/20.0D);
            // The shown difference moves opposite to the step, so a 6 step displays -6 dB.
            mDifferenceFromNominal -= gainIncrement;
            NumberFormat formatter = new DecimalFormat("##.# dB");
            mGainTextView.setText(formatter.format(mDifferenceFromNominal) );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both checks are needed: without the permission micInput is never created, and chartTask is
     * null until the first start.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (micInput != null) {
            micInput.stop();
        }
        if (chartTask != null) {
            chartTask.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes go to the superclass handler unchanged.
        if (requestCode ==  REQUEST_AUDIO)
        {
                // Relaunch the activity so the meter is set up once the permission is granted;
                // either way this copy, set up without it, closes
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(getApplicationContext(), com.cyveria.decible.levelmeter.LevelMeterActivity.class);
                    Log.e("Sound Meter", "onRequestPermissionsResult");
                    startActivity(mIntent);
                }
                finish();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }}


}
