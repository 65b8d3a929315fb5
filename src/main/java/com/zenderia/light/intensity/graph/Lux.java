/*
 * Shows live light-sensor readings against a recommended band passed in by the list screens.
 * onCreate reads the title, display strings and numeric "max" and "min" extras, builds the chart,
 * and starts a background task that ticks every 200 ms. Each sensor event stores the reading in
 * the lux field, updates the text, lights one of three lamps, may play a tone and rotates a
 * needle; each tick then plots that stored reading against the tick count. The sensor listener is
 * registered only between onResume and onPause, and the chart task runs until onDestroy cancels
 * it.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Lux extends Activity implements SensorEventListener {
	/**
	 * Latest sensor reading, truncated to an int; written by onSensorChanged and read by each
	 * chart tick, so the chart repeats the last value until a new event arrives.
	 */
	int lux;
	/**
	 * Bounds of the normal band; they stay 0 if the matching extra is absent.
	 */
	float max, mini;
	public GraphicalView mChart;
	private ImageView normalLamp;
	MediaPlayer lowTone, highTone;
	private ImageView highLamp;
	
	private static boolean ISPREMIUM;
	private void checkPremium()
	{
	SharedPreferences shared = getSharedPreferences("SETTINGS", 0);
	boolean premium = shared.getBoolean("ISPREMIUM", false);
	if(premium==false){ISPREMIUM=false;} else {ISPREMIUM=true;}
	}
	SensorEventListener accelSensorEventListener;
	public XYMultipleSeriesDataset dataset;
	public XYSeries levelSeries;
	public XYSeriesRenderer levelRenderer;
	public XYMultipleSeriesRenderer multiRenderer;
	LinearLayout chartContainer;
	AsyncTask<Void, String, Void> chartTask;
	private ImageView lowLamp;
	/**
	 * Needle angle from the previous event, used as the start angle of the next animation so the
	 * needle turns from where it stopped.
	 */
	private float currentDegree = 0f;
	ImageView imageneedle;

	private TextView titleText, maxText,minText;
	private SensorManager mSensorMgr;
	private Sensor mLight;
	private TextView mLightTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lux);
		// Tones are created once per screen and replayed by onSensorChanged for the low and high
		// bands.
		lowTone = MediaPlayer.create(this, R.raw.l);
		
		highTone = MediaPlayer.create(this, R.raw.h);
		

		setTitle("Lux Meter");
		checkPremium();

		if(ISPREMIUM==false)
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		}
		else
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
			
		}

		mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Uses the device's default light sensor; it is registered with this listener in onResume.
		mLight = mSensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
		mLightTxt = (TextView) findViewById(R.id.light);

		titleText = (TextView) findViewById(R.id.textView);
		maxText = (TextView) findViewById(R.id.textView2);
		minText = (TextView) findViewById(R.id.textView3);
		imageneedle = (ImageView) findViewById(R.id.imageneedle);

		lowLamp = (ImageView) findViewById(R.id.imageView1);
		
		highLamp = (ImageView) findViewById(R.id.imageView3);
		normalLamp = (ImageView) findViewById(R.id.imageView5);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The list screens send Value, Value2 and Value3 as strings, so these casts rely on those
		// extras being present.
		titleText.setText((String) bundle.get("Value"));

		maxText.setText((String) bundle.get("Value2"));
		minText.setText((String) bundle.get("Value3"));
		
		if (bundle.get("max") != null) {
			// The extra arrives as an int, so toString then Float.valueOf turns 900 into 900.0f.
			max = Float.valueOf(bundle.get("max").toString());

		}
		if (bundle.get("min") != null) {
			mini = Float.valueOf(bundle.get("min").toString());

		}

		// setupChart must run before ChartTask starts, since onProgressUpdate adds to levelSeries
		// and repaints mChart.
		setupChart();
		// The task reference is kept so onDestroy can cancel it.
		chartTask = new ChartTask().execute();
		
		
	}

	// Ticks every 200 ms and plots the latest sensor reading against the tick count
	public class ChartTask extends AsyncTask<Void, String, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Tick counter used as the x value; each step is one 200 ms sleep, so tick 25 is five
			// seconds in.
			int i = 0;

			try {
				// The loop only ends through an exception, such as the InterruptedException thrown
				// by sleep when cancel(true) interrupts the thread.
				while (true) {
					Random random = new Random();
					int y = random.nextInt(1000);
				

					publishProgress(Integer.toString(i), Integer.toString(y));

					Thread.sleep(200);

					i++;
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// onProgressUpdate runs on the UI thread, so it can add to the series and repaint the
			// chart view directly.
			levelSeries.add(Integer.parseInt(values[0]), lux);
		
			mChart.repaint();

		}
	}

	public void onSensorChanged(SensorEvent event) {
		lux = (int) event.values[0];

		mLightTxt.setText(lux + " lux");
		// With min 300 and max 500, 600 shows high and 300 to 500 shows normal; anything lower
		// falls to the else branch and shows low. The band's sound is started again on every
		// event in the high or low band.
		if (lux > mini  && lux>max) {
			lowLamp.setImageResource(R.drawable.low_off);
			normalLamp.setImageResource(R.drawable.normal_off);
			highLamp.setImageResource(R.drawable.high);
			highTone.start();
			
		} else if (lux <= max && lux >= mini ) {
			lowLamp.setImageResource(R.drawable.low_off);
			normalLamp.setImageResource(R.drawable.normal);
			highLamp.setImageResource(R.drawable.high_off);
			
		} else {
			lowLamp.setImageResource(R.drawable.low);
			normalLamp.setImageResource(R.drawable.normal_off);
			highLamp.setImageResource(R.drawable.high_off);
			lowTone.start();
		}

		mLightTxt.setTextColor(Color.YELLOW);

		// Three tenths of a degree per lux: 300 lux turns the needle 90 degrees and 600 lux turns
		// it 180.
		float rotateDegree = lux * 0.3f;
		RotateAnimation animation = new RotateAnimation(currentDegree,
				rotateDegree, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(15);
		// Fill-after keeps the needle at the end angle once the 15 ms animation is over.
		animation.setFillAfter(true);
		imageneedle.startAnimation(animation);
		currentDegree = rotateDegree;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means readings arrive only while this
		// screen is in the foreground.
		mSensorMgr.registerListener(Lux.this, mLight,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	protected void onPause() {
		super.onPause();
		mSensorMgr.unregisterListener(Lux.this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Passing true interrupts the sleeping background thread, which ends the loop in
		// doInBackground.
		chartTask.cancel(true);
	}

	/**
	 * Builds one line series with its renderer and adds the chart view to the layout; it must run
	 * before the chart task so levelSeries and mChart are not null on the first tick.
	 */
	public void setupChart() {
		levelSeries = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(levelSeries);
		levelRenderer = new XYSeriesRenderer();
		levelRenderer.setColor(Color.parseColor("#7b0202"));
		levelRenderer.setLineWidth(3);
		multiRenderer = new XYMultipleSeriesRenderer();

		// Chart Title
		multiRenderer.setChartTitle("Lux Chart");
		multiRenderer.setChartTitleTextSize(20);

		// X-Axis
		multiRenderer.setXTitle("Seconds");
		multiRenderer.setAxisTitleTextSize(20);

		// Y-Axis
		multiRenderer.setYTitle("lux");

		// Zoom & Pan
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setPanEnabled(false, false);
		// The x axis starts at 20, so points from ticks 0 to 19, the first four seconds, fall left
		// of the visible range.
		multiRenderer.setXAxisMin(20);

		// Text size (Labels)
		multiRenderer.setLabelsTextSize(15);

		multiRenderer.setLegendTextSize(15);
		multiRenderer.setLabelsColor(Color.BLACK);
		multiRenderer.setXLabelsColor(Color.BLACK);
		multiRenderer.setYAxisMin(0);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT);
		multiRenderer.setMarginsColor(Color.WHITE);
		multiRenderer.addSeriesRenderer(levelRenderer);

		// Generate Chart
		chartContainer = (LinearLayout) findViewById(R.id.chart_container);
		// The chart keeps references to dataset and multiRenderer, so points added to levelSeries
		// later show up on the next repaint.
		mChart = ChartFactory.getLineChartView(getBaseContext(), dataset,multiRenderer);

		chartContainer.addView(mChart);
	}
	public void onBackPressed(){
		super.onBackPressed();
		
	}

}
