/*
 * Home screen of the toolbox. It shows the 26 tools as a grid of tiles built from the parallel
 * labels and imageId arrays, and a tapped tile's position decides which activity starts. A
 * navigation drawer opens other screens, mostly by menu id; the toolbar's home button opens that
 * drawer, and the floating button opens BookmarkedActivity. onCreate logs an analytics event, sets
 * the layout and then wires the views, so every helper that calls findViewById runs after
 * setContentView. A banner at the bottom changes its text and target depending on the
 * "show_ratelink" preference, which the banner's own click sets to "false".
 */
package com.jalnotia.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.BookmarkedActivity2;
import com.meldatra.altitude.pressure.barometer.Start;
import com.color.colordetector.MainColorDetector;
import com.compass.CompassMainActivity;
import com.cpux.ActivitySplash;
import com.darshancomputing.BatteryIndicatorPro.BatteryInfoActivity;
import com.example.multifunctional.Dictionary;
import com.example.multifunctional.NewRuler;
import com.example.multifunctional.NewTipCalculator;
import com.example.multifunctional.Sketch;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fendeno.dailyexpensemanager.Home;
import com.zenderia.light.intensity.graph.MainLuxActivity;
import com.solvevia.magtool.MaginifierActivity;
import com.magnetometer.MagnetMainActivity;
import com.photo.photoeditor.MenuActivity;
import com.norvaren.angle.measure.degree.radian.slope.AndroidSensorEventListener;
import com.fenvetec.cameraruler.RulerMainActivity;
import com.scientificcalculator.scientificcalc.ScientificActivity;
import com.cyveria.decible.levelmeter.LevelMeterActivity;
import com.fenteno.meter.speedometer.HomeActivity;
import com.stopwatch.Stopwatch;
import com.torch.TorchActivity;
import com.torch.TorchActivityAndroid6;

import java.util.ArrayList;
import java.util.List;

import luminous.unitconverter.UnitAreaConverterActivity;

public class MainActivity extends AppCompatActivity implements RecyclerViewAdapter.OnItemClickListener {

    private View content;
    private RecyclerView recyclerView;
    private static boolean APP_PURCHASE_REQUIRED = true;
    private static List<ViewModel> items = new ArrayList<ViewModel>();

    /**
     * Static, so every instance of this activity in the process shares it. checkPremium overwrites
     * it on each onCreate from the saved flag.
     */
    private static boolean ISPREMIUM;
    
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Reads the boolean "ISPREMIUM" from the private "SETTINGS" preferences file, falling back to
     * false when the key has never been written, and copies it into the static ISPREMIUM.
     */
    private void checkPremium(){
        SharedPreferences preferences = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        boolean ispremium = preferences.getBoolean("ISPREMIUM", false);
        if (!ispremium)
            ISPREMIUM=false;
        else
            ISPREMIUM=true;
    }

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;

    /**
     * A tile's index in this array is its grid position, and onItemClick branches on that
     * position. Adding, removing or reordering a label needs the same change in imageId and in the
     * click branches. The trailing comma adds no element, so the array holds 26 entries, index 0
     * to 25.
     */
    String[] labels = {
            "Torch Light",
            "Expense Manager",
            "Scientific Calculator",
            "Notes and Checklist",
            "File Manager",
            "Dictionary",
            "Tip Calculator",
            "Protractor",
            "Battery Info",
            "Unit Converter",
            "QR Code Scanner",
            "Photo Editor",
            "Stopwatch",
            "Compass",
            "Magnetometer",
            "Lux Meter",
            "Sound Meter",
            "Altimeter",
            "Color Detector",
            "Speedometer",
            "Magnifier",
            "Ruler",
            "Smart Ruler",
            "CPU Information",
            "Sketch",
            "Rate US",

    } ;

    /**
     * Icons in the same order as labels. CustomGrid receives both arrays and pairs them by index.
     */
    int[] imageId = {
            R.drawable.newhomeflashlight,
            R.drawable.newhomeexpensive,
            R.drawable.newhomecalculating,
            R.drawable.newhomechecklist,
            R.drawable.newhomefolder,
            R.drawable.newhomedictionary,
            R.drawable.tipshome,
            R.drawable.newhomeprotractor,
            R.drawable.newhomebattery,
            R.drawable.newhomenewconvertor,
            R.drawable.qrcodohome,
            R.drawable.newhomephoto,
            R.drawable.newhomestopwatch,
            R.drawable.newhomecompass,
            R.drawable.newhomemagentometer,
            R.drawable.newhomelux,
            R.drawable.newhomesoundmeter,
            R.drawable.newhomealtimeter,
            R.drawable.newhomecolor,
            R.drawable.newhomespeedometer,
            R.drawable.newhomemagnifier,
            R.drawable.newhomeruler,
            R.drawable.newhomesmartruler,
            R.drawable.newhomecpuinfo,
            R.drawable.newhomesketch,
            R.drawable.newhomerateus


    };


    /**
     * Assigned in onCreate once the layout is inflated.
     */
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Logs one "smart_tools_box" event each time onCreate runs. This happens before
        // super.onCreate and before any view exists.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("activity_smarttools_box", "homepage");
        params.putString("smarttools_Des", "homepage log events");
        mFirebaseAnalytics.logEvent("smart_tools_box", params);


        super.onCreate(savedInstanceState);
        // Must come before checkPremium's neighbours initFab, initToolbar and setupDrawerLayout.
        // Each of them looks views up with findViewById, which returns null until the layout is
        // set.
        setContentView(R.layout.activity_main_new);

        checkPremium();
        initFab();
        initToolbar();
        setupDrawerLayout();
        // CustomGrid pairs labels[i] with imageId[i], so the grid has one tile per label.
        CustomGrid adapter = new CustomGrid(MainActivity.this, labels, imageId);
        grid=(GridView)findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // Positions follow labels, so 0 is Torch Light and 25 is Rate US. A position with no
                // branch does nothing.
                if(position == 0)
                {


                    // Devices on API 23 (M) or newer open TorchActivityAndroid6, older ones
                    // TorchActivity. For example, SDK_INT 22 is below 23 and takes the else
                    // branch.
                    int bver = Build.VERSION.SDK_INT;
                    Log.e("Build version ",String.valueOf(bver));
                    if(bver>=Build.VERSION_CODES.M){
                        Intent intent=new Intent(MainActivity.this, TorchActivityAndroid6.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent=new Intent(MainActivity.this,TorchActivity.class);
                        startActivity(intent);
                    }
                }
                else if(position == 1)
                {
                    Intent intent = new Intent(MainActivity.this, Home.class);
                    startActivity(intent);
                }
                else if(position == 2)
                {
                    Intent intent = new Intent(MainActivity.this, ScientificActivity.class);
                    startActivity(intent);
                }
                else if(position == 3)
                {
                    // Qualified in full because its simple name, MainActivity, is the same as this
                    // class's.
                    Intent intent=new Intent(MainActivity.this, com.jaltator.checklist.MainActivity.class);
                    startActivity(intent);
                }
                else if(position == 4)
                {
                    // Also qualified in full because it shares the name MainActivity.
                    Intent intent = new Intent(MainActivity.this, com.telteto.explorer.activities.MainActivity.class);
                    startActivity(intent);
                }


                else if ( position == 5 ){

                    Intent intent = new Intent(MainActivity.this, Dictionary.class);
                    startActivity(intent);
                }
                else if(position == 6){
                    Intent intent = new Intent(MainActivity.this, NewTipCalculator.class);
                    startActivity(intent);
                }
                else if(position == 7){
                    // The Protractor tile opens AndroidSensorEventListener, the same screen as the
                    // drawer's protractor item.
                    Intent i = new Intent(MainActivity.this,AndroidSensorEventListener.class);
                    startActivity(i);
                }
                else if(position == 8){
                    Intent intent=new Intent(MainActivity.this, BatteryInfoActivity.class);
                    startActivity(intent);
                }
                else if(position == 9){
                    Intent intent=new Intent(MainActivity.this,UnitAreaConverterActivity.class);
                    startActivity(intent);
                }
                else if(position == 10){
                    // The QR tile goes through CameraPermissionActivity, while the drawer's QR
                    // item opens com.syderix.qrcode.MainActivity directly.
                    Intent intent=new Intent(MainActivity.this,CameraPermissionActivity.class);
                startActivity(intent);
                }

                //Photo Editor


                else if(position == 11){
                    // The Photo Editor tile goes through PhotoEditorCameraPermission, which then
                    // starts MenuActivity. The drawer's photo item starts MenuActivity directly.
                    Intent intent=new Intent(MainActivity.this,PhotoEditorCameraPermission.class);
                    startActivity(intent);
                }


                else if(position == 12){

                    Intent intent = new Intent(MainActivity.this, Stopwatch.class);

                    startActivity(intent);

                }

                else if(position == 13){
                    Intent i = new Intent(MainActivity.this, CompassMainActivity.class);
                    startActivity(i);
                }

                else if(position == 14){
                    Intent i=new Intent(MainActivity.this, MagnetMainActivity.class);
                    startActivity(i);
                }

                else if(position == 15){
                    Intent intent = new Intent(MainActivity.this, MainLuxActivity.class);
                    startActivity(intent);
                }
                else if(position == 16){
                    Intent intent = new Intent(MainActivity.this, LevelMeterActivity.class);
                    startActivity(intent);
                }
                else if(position == 17){

                    // The Altimeter tile opens Start from the barometer package, the same class as
                    // the drawer's altimeter item.
                    Intent intent = new Intent(MainActivity.this, Start.class);

                    startActivity(intent);
                }
                else if(position == 18){
                    Intent i = new Intent(MainActivity.this, MainColorDetector.class);
                    startActivity(i);
                }
                else if(position == 19){
                    // The Speedometer tile opens HomeActivity, imported from the speedometer
                    // package, not the expense manager's Home.
                    Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                else if(position==20)
                {
                    Intent intent=new Intent(MainActivity.this, MaginifierActivity.class);
                    startActivity(intent);
                }
                else if(position == 21){

                    Intent intent = new Intent(MainActivity.this, NewRuler.class);
                    startActivity(intent);
                }
                else if (position == 22){
                    Intent intent = new Intent(MainActivity.this,RulerMainActivity.class);
                    startActivity(intent);
                }
                else if(position == 23){
                    // The CPU Information tile opens ActivitySplash, the same class as the
                    // drawer's cpu item.
                    Intent intent = new Intent(MainActivity.this, ActivitySplash.class);
                    startActivity(intent);
                }
                else if(position == 24)
                {
                    Intent i=new Intent(MainActivity.this, Sketch.class);
                    startActivity(i);
                }
                else if(position == 25)
                {

                    // Rate US builds an ACTION_VIEW intent for the app's store page. The system
                    // resolves it to whichever app handles that URI, such as a store app or a
                    // browser.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jalnotia.toolbox");
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            }
        });
        content = findViewById(R.id.content);
        Log.e("Is Premium Status - ",String.valueOf(ISPREMIUM));


        // This is the default SharedPreferences file, separate from the "SETTINGS" file that
        // checkPremium reads. "show_ratelink" is kept as the string "true" or "false", and it
        // defaults to "true", so the rate banner appears until it has been tapped once.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String bl = sharedPreferences.getString("show_ratelink","true");
        Log.e("Value of bl - ",bl);

        // An exact string match, so any value other than "true", including "false", goes to the
        // else branch.
        if(bl.equals("true")){
            Log.e("block ","Inside If");
        TextView fb = (TextView)findViewById(R.id.facebookevent);
        fb.setText("Please rate us 5 star in Playstore");
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the store page opens, so the next onCreate takes the
                // else branch. commit() writes synchronously and returns only after the value is
                // stored.
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("show_ratelink","false");
                editor.commit();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jalnotia.toolbox");
                Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        }
        else {
            // In the else branch the banner is set to INVISIBLE. That hides it but, unlike GONE,
            // keeps its space in the layout. Its text and click target are still set to the
            // developer page.
            Log.e("block ","Inside False");
            TextView fb = (TextView)findViewById(R.id.facebookevent);
            fb.setVisibility(View.INVISIBLE);
            fb.setText("Please check our other awesome apps");
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=8541760404403969929");
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * The floating button opens BookmarkedActivity from this package. The drawer's favourite item
     * opens a different class, BookmarkedActivity2 from com.jalnotia.
     */
    private void initFab() {
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), BookmarkedActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Makes the layout's Toolbar the action bar and turns on its home button, shown with a menu
     * icon. Taps on it arrive in onOptionsItemSelected as android.R.id.home, which opens the
     * drawer. The null check covers getSupportActionBar returning no bar.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
    }
    }

    /**
     * Maps each drawer menu id to a screen. drawerLayout is kept in a field because
     * onOptionsItemSelected opens it. Every matched case starts an activity and returns true,
     * which marks the item as handled. An id with no case also reaches the final return true.
     */
    private void setupDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView)findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.drawer_home:
                    {
                        // Starts MainActivity again with a plain Intent carrying no flags.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_expense:
                    {
                        Intent i = new Intent(getApplicationContext(), Home.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_notes:
                    {
                        Intent i=new Intent(getApplicationContext(), com.jaltator.checklist.MainActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_torch:
                    {
                        // The drawer always opens TorchActivity, whatever the API level. The grid
                        // tile, by contrast, chooses TorchActivityAndroid6 on API 23 and newer.
                        Intent i = new Intent(getApplicationContext(), TorchActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_speedometer:
                    {
                        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_rateus:
                    {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jalnotia.toolbox");
                        Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }

                    case R.id.drawer_privacy_policy:
                    {
                        Intent i = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_scientific:
                    {
                        Intent i = new Intent(getApplicationContext(), ScientificActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_favourite:
                    {
                        Intent i = new Intent(getApplicationContext(), BookmarkedActivity2.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_unitconverter:
                    {
                        Intent i = new Intent(getApplicationContext(), UnitAreaConverterActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_protractor:
                    {
                        Intent i = new Intent(getApplicationContext(), AndroidSensorEventListener.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_stopwatch:
                    {
                        Intent i = new Intent(getApplicationContext(), Stopwatch.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_smartruler:
                    {
                        Intent i = new Intent(getApplicationContext(), RulerMainActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_qrcode:
                    {
                        Intent i = new Intent(getApplicationContext(), com.syderix.qrcode.MainActivity.class);
                        startActivity(i);
                        return true;
                    }

                    case R.id.drawer_compass:
                    {
                        Intent i = new Intent(getApplicationContext(), CompassMainActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_maganetometer:
                    {
                        Intent i = new Intent(getApplicationContext(), MagnetMainActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_sound:
                    {
                        Intent i = new Intent(getApplicationContext(), LevelMeterActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_lux:
                    {
                        Intent i = new Intent(getApplicationContext(), MainLuxActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_altimeter:
                    {
                        Intent i = new Intent(getApplicationContext(), Start.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_color:
                    {
                        Intent i = new Intent(getApplicationContext(), MainColorDetector.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_magnifier:
                    {
                        Intent i = new Intent(getApplicationContext(), MaginifierActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_photo:
                    {
                        Intent i = new Intent(getApplicationContext(), MenuActivity.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_cpu:
                    {
                        Intent i = new Intent(getApplicationContext(), ActivitySplash.class);
                        startActivity(i);
                        return true;
                    }
                    case R.id.drawer_share:
                    {
                        // Shares plain text. The subject comes from R.string.subject, and the body
                        // is R.string.message, one space, then R.string.google_play_url.
                        // createChooser shows the app picker, titled with R.string.share_to, every
                        // time.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");

                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject));
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.message)+" "+ getString(R.string.google_play_url));

                        startActivity(Intent.createChooser(share, getString(R.string.share_to)));
                        return true;
                    }
                }
                // Reached only by ids that no case matches. They are still reported as handled.
                return true;
            }
        });
    }



    /**
     * Handles only the toolbar's home button, which initToolbar enables, by opening the drawer
     * from the START edge. That edge is the left in left-to-right layouts and the right in
     * right-to-left ones. All other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Menu items' ids are set in the XML file
        switch (item.getItemId()) {
            case android.R.id.home://Navigation drawer
                drawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // opens the detail screen for the clicked item
    @Override
    public void onItemClick(View v, ViewModel obj) {
        // Passes the view with id image inside the clicked row, along with that row's ViewModel,
        // to DetailActivity.navigate.
        DetailActivity.navigate(MainActivity.this, v.findViewById(R.id.image), obj);
    }
}
