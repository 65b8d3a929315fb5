/*
 * Shows the protractor start screen with an up-enabled toolbar, a banner ad unless the stored
 * premium flag is set, and a button that opens the AndroidSensorEventListener activity and closes
 * this one. The flag is read from private preferences into a static field before onCreate decides
 * on the ad, so checkPremium must run first.
 */
package com.norvaren.angle.measure.degree.radian.slope;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Start extends AppCompatActivity{

	Button startButton;
	/**
	 * Static, so it is shared by every instance of this activity and holds the last value read by
	 * checkPremium.
	 */
	private static boolean ISPREMIUM;
	private InterstitialAd mInterstitial;
	
	
	 
    private void checkPremium() { 
	 	SharedPreferences preferences = this.getSharedPreferences("SETTINGS", MODE_PRIVATE);
	    // A missing key reads as false, so ads are shown until the flag is stored as true.
	    boolean hasPremium = preferences.getBoolean("ISPREMIUM",false);   
	    
	   	if(!hasPremium){
	    	ISPREMIUM=false;
	    }
	    else{
	    	ISPREMIUM=true;
	    }
	}
	    
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.start_protector);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Protractor");

		checkPremium();
		
		if(!ISPREMIUM){

			Log.e("Ads",String.valueOf(ISPREMIUM));
	        AdView mAdView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
		}
		else{
			Log.e("Ads",String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		
		startButton=(Button)findViewById(R.id.button1);
		startButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reset on every event; a move or cancel leaves the unpressed background, while
				// down and up overwrite it below.
				startButton.setBackgroundResource(R.drawable.preseleted);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startButton.setBackgroundResource(R.drawable.select);
						break;
					case MotionEvent.ACTION_UP:
				
						startButton.setBackgroundResource(R.drawable.preseleted);
						Intent intent=new Intent(Start.this,AndroidSensorEventListener.class);
						startActivity(intent);
							finish();
						break;
								
				}
				// Consuming every event means the button's own click handling never runs;
				// navigation happens only on ACTION_UP.
				return true;
			}
		});
	}

}
