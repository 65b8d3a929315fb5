/*
 * Shows a menu of seven building categories, each a button that opens a list of lighting tasks for
 * that category. On creation it reads the premium flag from the private "SETTINGS" preferences,
 * then either loads a banner ad or hides the ad view. Each button draws its own pressed state by
 * swapping drawables in a touch listener. When the finger lifts, the button starts its list screen
 * without a transition and finishes this menu, so OfficeList and ResidentialList start a new menu
 * on back. Back from here finishes the menu and restarts the meter screen.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LuxLevels1 extends Activity {
    /**
     * Static, so one value is shared by every instance of this class; checkPremium rewrites it on
     * each onCreate before the ad branch reads it.
     */
    private static boolean ISPREMIUM;
    /**
     * Assigned in onCreate after setContentView; each is also captured by its own touch listener,
     * which changes that button's background.
     */
    Button officeButton,educationalButton,retailButton,healthcareButton,residentialButton,theatresButton,hotelsButton;

    /**
     * Copies the stored "ISPREMIUM" boolean into the static flag. A missing key reads as false, so
     * a device that never stored the flag is treated as non-premium and gets ads.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, otherwise those lookups find
        // nothing.
        setContentView(R.layout.levels);
        // Must run before the ad branch, otherwise ISPREMIUM still holds whatever an earlier
        // instance left, or false.
        checkPremium();

        // Non-premium requests and shows a banner in adView; premium keeps the view but collapses
        // it with GONE so it takes no space. Both branches log the flag.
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

        officeButton = (Button) findViewById(R.id.bto);
        educationalButton= (Button) findViewById(R.id.bted);
        retailButton= (Button) findViewById(R.id.btre);
        healthcareButton= (Button) findViewById(R.id.bthe);
        residentialButton= (Button) findViewById(R.id.btres);
        theatresButton= (Button) findViewById(R.id.btcon);
        hotelsButton= (Button) findViewById(R.id.bthot);

        // Unpressed image; ACTION_DOWN below swaps in the selector image and ACTION_UP restores
        // this one.
        officeButton.setBackgroundResource(R.drawable.office);

        // Returning true consumes every event, so the button's own click handling never runs and
        // all feedback and navigation happen here. The same pattern repeats for each button below,
        // with only its drawables and target list changed.
        officeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        officeButton.setBackgroundResource(R.drawable.office_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        officeButton.setBackgroundResource(R.drawable.office);
                        Intent intent = new Intent(LuxLevels1.this, OfficeList.class);
                        // NO_ANIMATION suppresses the start transition; finish() then removes this
                        // menu from the back stack, so coming back needs a new LuxLevels1 to be
                        // started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });

        // Education button, same down/up handling, opening EducationalList.
        educationalButton.setBackgroundResource(R.drawable.educational);
        educationalButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        educationalButton.setBackgroundResource(R.drawable.educational_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        educationalButton.setBackgroundResource(R.drawable.educational);
                        Intent intent = new Intent(LuxLevels1.this, EducationalList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
        // Retail button, opening RetailList.
        retailButton.setBackgroundResource(R.drawable.retail);
        retailButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        retailButton.setBackgroundResource(R.drawable.retail_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        retailButton.setBackgroundResource(R.drawable.retail);
                        Intent intent = new Intent(LuxLevels1.this, RetailList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
        // Healthcare button, opening HealthcareList.
        healthcareButton.setBackgroundResource(R.drawable.healtcare);
        healthcareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        healthcareButton.setBackgroundResource(R.drawable.healtcare_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        healthcareButton.setBackgroundResource(R.drawable.healtcare);
                        Intent intent = new Intent(LuxLevels1.this, HealthcareList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
        // Residential button, opening ResidentialList.
        residentialButton.setBackgroundResource(R.drawable.resedential);
        residentialButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        residentialButton.setBackgroundResource(R.drawable.resedential_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        residentialButton.setBackgroundResource(R.drawable.resedential);
                        Intent intent = new Intent(LuxLevels1.this, ResidentialList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
        // The theatres button uses the concert drawables and opens TheatresList.
        theatresButton.setBackgroundResource(R.drawable.concert);
        theatresButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        theatresButton.setBackgroundResource(R.drawable.concert_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        theatresButton.setBackgroundResource(R.drawable.concert);
                        Intent intent = new Intent(LuxLevels1.this, TheatresList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
        // Hotels button, opening HotelsList.
        hotelsButton.setBackgroundResource(R.drawable.hotel);
        hotelsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hotelsButton.setBackgroundResource(R.drawable.hotel_selector);
                        break;
                    case MotionEvent.ACTION_UP:
                        hotelsButton.setBackgroundResource(R.drawable.hotel);
                        Intent intent = new Intent(LuxLevels1.this, HotelsList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity. The explicit start then replaces
        // the MainLuxActivity beneath with a new one whose readings begin from fresh instance fields.
        super.onBackPressed();
        Intent intent=new Intent(LuxLevels1.this,MainLuxActivity.class);
        // CLEAR_TOP removes any activities above an existing MainLuxActivity in the task before
        // the new one is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
