/*
 * Settings screen with two radio groups, one for height units and one for pressure units. Each
 * group's selected position is saved to its own private preferences file and restored when the
 * screen is created. The ad banner is loaded or hidden depending on the "ISPREMIUM" flag in the
 * "SETTINGS" preferences. The pressure options are disabled on devices that report no pressure
 * sensor. The listeners are attached before the saved choices are restored, so restoring a choice
 * also writes the same index back.
 */
package com.meldatra.altitude.pressure.barometer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

public class Settings extends AppCompatActivity {
	private SensorManager sensorManager;
	private PublisherInterstitialAd interstitialAd;
	RadioGroup heightUnitGroup;
	RadioGroup pressureUnitGroup;
	final String KEY_SAVED_RADIO_BUTTON_INDEX1 = "SAVED_RADIO_BUTTON_INDEX1";
	final String KEY_SAVED_RADIO_BUTTON_INDEX2 = "SAVED_RADIO_BUTTON_INDEX2";
	/**
	 * Static, so it is shared by every Settings instance. checkPremium refreshes it on each
	 * onCreate before the ad decision reads it.
	 */
	private static  boolean ISPREMIUM ;
	
	TextView pres;
	/**
	 * Copies the stored premium flag into ISPREMIUM. If the key is missing, it reads as false, so
	 * the ad is shown.
	 */
	private void checkPremium()
	{ SharedPreferences sheredpref=getSharedPreferences("SETTINGS", Activity.MODE_PRIVATE);
 	boolean premium=sheredpref.getBoolean("ISPREMIUM", false);
 		if(premium==false){
 			ISPREMIUM=false; 
    	}else ISPREMIUM=true;
 	
	} 
@SuppressLint("NewApi")
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout_altimeter);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Altimeter Settings");
		checkPremium();
		// Non-premium users get a banner request. Premium users get the banner view removed from
		// the layout with GONE.
		if(ISPREMIUM==false)
		{Log.e("Ads", String.valueOf(ISPREMIUM));
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);}
		else {
			Log.e("Ads", String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		this.pres = (TextView) findViewById(R.id.pres);
		
		this.sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		// Only the size of this list matters below. An empty list disables every pressure unit
		// button.
		List<Sensor> pressureSensors = this.sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
		Sensor s = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		this.heightUnitGroup = ((RadioGroup) findViewById(R.id.radioGroup1));
		// This must be attached before LoadPreferences2 runs. The setChecked call there fires it
		// and re-saves the restored index.
		this.heightUnitGroup.setOnCheckedChangeListener(this.radioGroupOnCheckedChangeListener2);
		this.pressureUnitGroup = ((RadioGroup) findViewById(R.id.radioGroup2));
		this.pressureUnitGroup.setOnCheckedChangeListener(this.radioGroupOnCheckedChangeListener3);
		// the pressure-based options are only selectable when the device has a pressure sensor
		if (pressureSensors.size() > 0) {
			for (int i = 0; i < pressureUnitGroup.getChildCount(); i++) {
				pressureUnitGroup.getChildAt(i).setEnabled(true);
			}
		} else {
			// Disabling a button only blocks the user. LoadPreferences3 can still check a disabled
			// button from code.
			for (int i = 0; i < pressureUnitGroup.getChildCount(); i++) {
				pressureUnitGroup.getChildAt(i).setEnabled(false);
			}
		}
		LoadPreferences2();
		LoadPreferences3();
	}

	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The saved value is the child position, not the view id, so it depends on the
			// layout's child order. For example, the second button is stored as 1.
			RadioButton rb = (RadioButton) heightUnitGroup.findViewById(checkedId);
			int index = heightUnitGroup.indexOfChild(rb);
			SavePreferences2(KEY_SAVED_RADIO_BUTTON_INDEX1, index);
		}
	};

	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener3 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rb = (RadioButton) pressureUnitGroup.findViewById(checkedId);
			int index = pressureUnitGroup.indexOfChild(rb);
			SavePreferences3(KEY_SAVED_RADIO_BUTTON_INDEX2, index);
		}
	};

	/**
	 * Writes to "MY_SHARED_PREF2" only. commit is synchronous, so the value is on disk before the
	 * listener returns.
	 */
	private void SavePreferences2(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF2", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Same as SavePreferences2, but uses the separate "MY_SHARED_PREF3" file for the pressure
	 * group.
	 */
	private void SavePreferences3(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF3", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void LoadPreferences2() {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF2", MODE_PRIVATE);
		// With nothing saved, the default of 0 checks the first button. A stored index must be
		// below the group's child count, because getChildAt returns null outside that range.
		int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX1, 0);
		((RadioButton) heightUnitGroup.getChildAt(savedRadioIndex)).setChecked(true);
	}

	private void LoadPreferences3() {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF3", MODE_PRIVATE);
		// Restores the pressure choice from its own file and key. A fresh install selects the
		// first child.
		int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX2, 0);
		((RadioButton) pressureUnitGroup.getChildAt(savedRadioIndex)).setChecked(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}
	
}
