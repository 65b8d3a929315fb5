/*
 * Entry screen with a start button that swaps its own background images on touch and opens
 * MainLuxActivity when released. As in the list screens, a premium flag read from "SETTINGS"
 * decides whether the banner ad is loaded or the ad view is hidden.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Start extends Activity {

	Button start;
	private static boolean ISPREMIUM;

	private void checkPremium() {
		if (!getSharedPreferences("SETTINGS", 0).getBoolean("ISPREMIUM", false))
			ISPREMIUM = false;
		else
			ISPREMIUM = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		checkPremium();
		if(!ISPREMIUM) {
			Log.e("Ads",String.valueOf(ISPREMIUM));
		    AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		}else
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		start=(Button) findViewById(R.id.button1);
		start.setBackgroundResource(R.drawable.start1);
		// Touch is handled by hand so the button can swap between the start1 and start2 images,
		// rather than using a click listener.
		start.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN : start.setBackgroundResource(R.drawable.start2);
				break;
				// Navigation fires on any release, whether or not the finger is still over the
				// button, and this screen is finished so back does not return here.
				case MotionEvent.ACTION_UP : start.setBackgroundResource(R.drawable.start1);
				Intent i=new Intent(Start.this, MainLuxActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
				break;
				}
				// Returning true consumes every touch event, so the button's default touch
				// handling never runs.
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
