/*
 * Shows live speed, max, average and distance read from the shared LocationData store, and keeps
 * them current while the screen is in front. If fine location is not yet granted, onCreate only
 * asks for it; on a grant the activity starts a fresh copy of itself and finishes, so view setup,
 * the service start and ad loading happen only in an instance that already holds the permission.
 * Between onResume and onPause it listens for local broadcasts from SpeedoMeterService and redraws
 * the text views on each location change. One click listener drives the settings panel, the HUD
 * mirror toggle and the jump to SettingActivity.
 */
package com.fenteno.meter.speedometer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenteno.meter.speedometer.customviews.HUDRelativeLayout;
import com.fenteno.meter.speedometer.services.LocationData;
import com.fenteno.meter.speedometer.services.SpeedoMeterService;
import com.fenteno.meter.speedometer.utils.ScreenDisplayUtils;
import com.fenteno.meter.speedometer.utils.ViewUtils;

public class HomeActivity extends AppCompatActivity {

    /**
     * All view fields stay null in an instance that only requested the permission, which is why
     * later methods null-check them.
     */
    private ViewGroup settingLayout;
    private HUDRelativeLayout container;
    private TextView txtSpeed;
    private TextView txtMaxSpeed;
    private TextView txtAvgSpeed;
    private TextView txtDistance;
    private TextView txtSpeedUnit;

    private ImageView btnSetting;
    private ImageView btnGoSetting;
    private ImageView btnHudMode;
    private ImageView btnGoMap;
    private ImageView hudStatus;

    private ScreenDisplayUtils displayUtils;
    private InterstitialAd mInterstitial;
    private AdRequest adRequest;
    private AdView banner;
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others the superclass
     * handles.
     */
    private static final int REQUEST_Fine_Location = 0;
    private static String[] PERMISSIONS_Fine_Location = {ACCESS_FINE_LOCATION};

    /**
     * Static, so the value is shared by every instance and survives until checkPremium overwrites
     * it.
     */
    private static boolean ISPREMIUM = false;
    /**
     * Reads the "ISPREMIUM" key from the private "SETTINGS" file into the static flag; a missing
     * key reads as false, so the default is non-premium.
     */
    private void checkPremium(){
        SharedPreferences preferences= getSharedPreferences("SETTINGS",Context.MODE_PRIVATE);
        boolean isPremium= preferences.getBoolean("ISPREMIUM",false );
        if(!isPremium){
            ISPREMIUM=false;
        }
        else{
            ISPREMIUM=true;
        }

    }

    /**
     * Registered in onResume and unregistered in onPause, so updates reach the views only while
     * the screen is in front. A broadcast without the extra reads as 0, matches no case and is
     * ignored.
     */
    private BroadcastReceiver locationChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra(SpeedoMeterService.LOCATION_SERVICE_UPDATE, 0);
            switch (action) {
                case SpeedoMeterService.ACTION_LOCATION_CHANGED:
                    updateSpeedInfo();
                    break;
            }
        }
    };


    /**
     * The settings button opens the panel only when it is hidden, and a tap on the background
     * closes it. The HUD button flips mirror mode first, then reads the new state back to set the
     * status icon and button image, so the two always agree with the layout.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSetting:
                    if (settingLayout.getVisibility() == View.INVISIBLE) {
                        showSettingPanel();
                    }
                    break;
                case R.id.container:
                    hideSettingPanel();
                    break;
                case R.id.hub_setting:
                    hideSettingPanel();
                    container.setHUDMode(!container.isInHUDMode());
                    hudStatus.setVisibility(container.isInHUDMode() ? View.VISIBLE : View.INVISIBLE);
                    btnHudMode.setImageResource(container.isInHUDMode() ? R.drawable.ic_hud_on : R.drawable.ic_hud_off);
                    break;
                case R.id.go_setting:
                    Intent settingIntent = new Intent(HomeActivity.this, SettingActivity.class);
                    startActivity(settingIntent);
                    // Closing the panel after launching SettingActivity means it is already closed
                    // when the user returns.
                    hideSettingPanel();
                    break;
            }
        }
    };


    /**
     * The panel and the settings button are shown in turn, never together; the HUD status icon is
     * hidden while the panel covers the screen.
     */
    private void showSettingPanel() {
        settingLayout.setVisibility(View.VISIBLE);
        btnSetting.setVisibility(View.INVISIBLE);
        hudStatus.setVisibility(View.INVISIBLE);
    }

    private void hideSettingPanel() {
        settingLayout.setVisibility(View.INVISIBLE);
        // The status icon comes back only if HUD mode is on, matching the toggle case in the click
        // listener.
        hudStatus.setVisibility(container.isInHUDMode() ? View.VISIBLE : View.INVISIBLE);
        btnSetting.setVisibility(View.VISIBLE);
    }

    private void updateSpeedInfo() {
        // The text views are null when onCreate only requested permission.
        if (txtSpeed == null) {
            return;
        }
        txtSpeed.setText(String.valueOf(LocationData.getInstance().getCurrentSpeed()));
        txtMaxSpeed.setText(String.valueOf(LocationData.getInstance().getMaxSpeed()));
        // Width 4 with one decimal, so 3.14159 shows as " 3.1"; the decimal separator follows the
        // default locale.
        txtDistance.setText(String.format("%4.1f", LocationData.getInstance().getDistance()));
        txtAvgSpeed.setText(String.valueOf(LocationData.getInstance().getAvgSpeed()));
    }

    private void updateUnit() {
        if (txtSpeedUnit != null) {
            txtSpeedUnit.setText(LocationData.getInstance().getSpeedUnit());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and fixed portrait are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home_speedometer);
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Only the request is made here; the views are left unset and the result arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS_Fine_Location, REQUEST_Fine_Location);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            displayUtils = new ScreenDisplayUtils(this);
            container = (HUDRelativeLayout) findViewById(R.id.container);
            container.setOnClickListener(onClickListener);
            settingLayout = (ViewGroup) findViewById(R.id.setting_layout);
            btnSetting = (ImageView) findViewById(R.id.btnSetting);
            btnGoSetting = (ImageView) findViewById(R.id.go_setting);
            btnGoSetting.setOnClickListener(onClickListener);
            btnHudMode = (ImageView) findViewById(R.id.hub_setting);
            btnHudMode.setOnClickListener(onClickListener);
            hudStatus = (ImageView) findViewById(R.id.hud_status);
            btnSetting.setOnClickListener(onClickListener);
            // DIGITAL_FONT is set in SpeedometerApplication.onCreate, which runs before any
            // activity is created.
            ViewUtils.setTypeface(AppConfigs.getInstance().DIGITAL_FONT, container);
            txtSpeed = (TextView) findViewById(R.id.txtSpeed);
            txtSpeedUnit = (TextView) findViewById(R.id.txtSpeedUnit);
            txtMaxSpeed = (TextView) findViewById(R.id.txtMaxSpeed);
            txtAvgSpeed = (TextView) findViewById(R.id.txtAvgSpeed);
            txtDistance = (TextView) findViewById(R.id.txtDistance);
            // Started only in this branch; onDestroy stops it under the same condition, tested
            // through txtSpeed.
            startService(new Intent(getBaseContext(), SpeedoMeterService.class));
            // The premium flag must be read before choosing between loading the banner and hiding
            // it.
            checkPremium();
            if(!ISPREMIUM){
                banner = (AdView) findViewById(R.id.home_smart_banner);
                adRequest = new AdRequest.Builder().build();
                // Only this branch assigns banner, so onPause, onResume and onDestroy skip the ad
                // lifecycle calls for premium users.
                banner.loadAd(adRequest);
            }
            else{
                Log.e("Ads",String.valueOf(ISPREMIUM));
                ((AdView) findViewById(R.id.home_smart_banner)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any stored value other than "imperial" selects metric; a missing key defaults to imperial.
     */
    private void loadPreferences(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String unit_system =sharedPref.getString("UNIT_SYSTEM", "imperial");
        if(unit_system.equals("imperial")){
            AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = false;

        }
        else {
            AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = true;
        }
    }



    @Override
    protected void onPause() {
        if(banner!=null)
            banner.pause();
        // Paired with the registration in onResume, so the receiver is never left registered while
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationChange);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a unit changed in SettingActivity applies when the user
        // returns.
        loadPreferences();
        if(banner!=null)
            banner.resume();
        // Registration must come before the broadcast below, or that broadcast would find no
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationChange,
                new IntentFilter(SpeedoMeterService.LOCATION_SERVICE_UPDATE));
        // Replays the last known fix so values show at once instead of waiting for the next update
        // from the service.
        if (LocationData.getInstance().getCurrentLocation() != null) {
            Intent intent = new Intent(SpeedoMeterService.LOCATION_SERVICE_UPDATE);
            intent.putExtra(SpeedoMeterService.LOCATION_SERVICE_UPDATE, SpeedoMeterService.ACTION_LOCATION_CHANGED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        updateUnit();
    }

    @Override
    protected void onDestroy() {
        // Ties the location service's lifetime to this activity: it is started in onCreate and
        // stopped here, only by the screen that started it (a screen that only asked for the
        // permission has no views).
        if(txtSpeed!=null)
            stopService(new Intent(getBaseContext(), SpeedoMeterService.class));
        if(banner!=null)
            banner.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so length is checked before
        // reading index 0.
        if (requestCode == REQUEST_Fine_Location) {
            // Only a grant opens a new screen; on denial this one just closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Speed", "Permission Given");
                // The new instance passes the permission check in onCreate and builds the full
                // screen; this one finishes either way.
                Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                startActivity(intent);
            }
            finish();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
