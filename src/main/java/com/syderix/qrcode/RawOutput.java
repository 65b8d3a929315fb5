/*
 * Shows the static CustomParser.data_raw text under a "raw output" header; the up arrow closes the
 * screen.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.InterstitialAd;

public class RawOutput extends Activity {

	private InterstitialAd interstitial;
	Handler handler = new Handler();
	/**
	 * Static, so the flag set by checkPremium is shared by every instance of this screen.
	 */
	private static boolean ISPREMIUM = false;

	/**
	 * Reads the "ISPREMIUM" boolean from the private "SETTINGS" preferences, giving false when it
	 * is unset.
	 */
	private void checkPremium(){
		SharedPreferences sharedPref = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		boolean premium = sharedPref.getBoolean("ISPREMIUM",false);
		if(premium == false){
			ISPREMIUM = false;
		}else {
			ISPREMIUM = true;
		}
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raw);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		((TextView) findViewById(R.id.header)).setText(getResources().getString(R.string.raw_output)+":");
		((TextView) findViewById(R.id.rawoutput)).setText(CustomParser.data_raw);



		checkPremium();
	}

	public void open_scanHelp(View v){
		startActivity(new Intent(getApplicationContext(),PolicyActivity.class));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes only this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
 
	
}
