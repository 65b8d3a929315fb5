/*
 * Entry screen that requires the fine location permission before it builds anything. Once granted,
 * it sets up the toolbar, loads or hides the ad banner based on the stored premium flag, and wires
 * a start button that opens Main. If the permission is missing, it asks for it, and the result
 * handler relaunches Start so onCreate runs again with the permission in place.
 */
package com.meldatra.altitude.pressure.barometer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Start extends AppCompatActivity {
    Button startButton;
    private InterstitialAd mInterstitial;
    /**
     * Starts false and is overwritten by checkPremium before the banner decision. It is static, so
     * the value persists across instances.
     */
    private static  boolean ISPREMIUM =false ;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult matches it to tell
     * this request apart from others.
     */
    private static final int REQUEST_Fine_Location = 0;
    private static  String[] PERMISSIONS_Fine_Location = {Manifest.permission.ACCESS_FINE_LOCATION};

private void checkPremium()
	{ SharedPreferences sheredpref=getSharedPreferences("SETTINGS", Activity.MODE_PRIVATE);
 		boolean premium=sheredpref.getBoolean("ISPREMIUM", false);
 		if(premium==false){
 			ISPREMIUM=false; 
    	}else ISPREMIUM=true;
 	
	} 
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is set before the permission check, so the screen is visible behind the
        // permission dialog even when nothing is wired.
        setContentView(R.layout.start_altimeter);

            // Without the permission, onCreate only requests it and leaves the layout unwired.
            // onRequestPermissionsResult then opens a new Start if it was granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_Fine_Location,
                        REQUEST_Fine_Location);
            } else {
                
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      		getSupportActionBar().setTitle("Altimeter");
      		checkPremium() ;
      		if(ISPREMIUM==false)
      		{Log.e("Ads", String.valueOf(ISPREMIUM));
        // Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
      		}else{
			Log.e("Ads", String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
		
			mAdView.setVisibility(View.GONE);
      	
      	}
        startButton = (Button) findViewById(R.id.button1);
        startButton.setBackgroundResource(R.drawable.start_selector);
        


        // A touch listener is used instead of a click listener, so the pressed look is handled by
        // hand through background swaps.
        startButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // Pressed-state drawable, shown while the finger is down.
                        startButton.setBackgroundResource(R.drawable.start_pre);



                        break;

                    }
                    case MotionEvent.ACTION_UP: {

                        // Restores the normal drawable before leaving, so it is not left in the
                        // pressed look.
                        startButton.setBackgroundResource(R.drawable.start_selector);



                        Intent mi = new Intent(Start.this, Main.class);
                        startActivity(mi);
                        // Finishing Start removes it from the back stack, so back from Main does
                        // not return here.
                        finish();
                        break;

                    }
                }
                // Returning true consumes every touch event, which keeps the down event so the
                // matching up event is delivered.
                return true;
            }
        });
            }
    
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_Fine_Location: {
                // The new Start runs onCreate again, which re-checks the permission before
                // building the screen. On denial this screen just closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Speed", "Permission Given");
                    startActivity(new Intent(Start.this,  Start .class));
                }
                finish();
                break;
            }

            default:
                // Any other request code is passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
