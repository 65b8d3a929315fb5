/*
 * Lets the user choose one favourite tool, then opens that tool directly on later visits. onCreate
 * reads the "tool" entry from the MyPrefsFile preferences. While it still holds the "abc" default,
 * showPicker returns true and a ListView of tool labels backed by ListOfAppsAdapter is shown;
 * tapping a row stores that label and moves on to MainActivity. Any other stored value is matched
 * against the same labels and the matching tool activity is started, with MainActivity for
 * unmatched text. onRestart forwards to MainActivity, and the palette helpers recolour the
 * collapsing toolbar and floating button from a Palette.
 */
package com.jalnotia.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import com.meldatra.altitude.pressure.barometer.Start;
import com.color.colordetector.MainColorDetector;
import com.compass.CompassMainActivity;
import com.cpux.ActivitySplash;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fendeno.dailyexpensemanager.Home;
import com.zenderia.light.intensity.graph.MainLuxActivity;
import com.magnetometer.MagnetMainActivity;
import com.photo.photoeditor.MenuActivity;
import com.scientificcalculator.scientificcalc.ScientificActivity;
import com.cyveria.decible.levelmeter.LevelMeterActivity;
import com.fenteno.meter.speedometer.HomeActivity;
import com.fenvetec.cameraruler.RulerMainActivity;
import com.norvaren.angle.measure.degree.radian.slope.AndroidSensorEventListener;
import com.solvevia.magtool.MaginifierActivity;
import com.stopwatch.Stopwatch;
import com.torch.TorchActivity;
import com.torch.TorchActivityAndroid6;

import java.util.ArrayList;

import luminous.unitconverter.UnitAreaConverterActivity;

public class BookmarkedActivity extends AppCompatActivity {

    /**
     * Transition name put on the app bar in onCreate; DetailActivity.navigate uses the same string
     * as its shared-element name.
     */
    private static final String EXTRA_IMAGE = "com.jalnotia.toolbox.extraImage";
    private static final String EXTRA_TITLE = "com.daily.smarttools.extraTitle";
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SharedPreferences preferences;
    /**
     * Preferences file that holds the favourite under the key "tool"; onCreate reads it and the
     * row click handler writes it.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public SharedPreferences.Editor editor;
    /**
     * Filled only on the picker branch of onCreate, before the adapter that reads it is attached;
     * on the launch branch it stays null and no adapter is set.
     */
    ArrayList<String> apps=null;
    ListView listOfApps=null;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        setContentView(R.layout.activity_bookmarked);
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), EXTRA_IMAGE);
        // The enter transition stays on hold until supportStartPostponedEnterTransition is called,
        // at the end of onCreate: this screen has no picture to take a palette from.
        supportPostponeEnterTransition();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Set Your Favourite Tool");

        preferences = getApplicationContext().getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
        // "abc" doubles as the nothing-chosen-yet marker tested by showPicker, so a stored label
        // equal to "abc" would bring the picker back.
        String tool_set= preferences.getString("tool", "abc");
        if(showPicker(tool_set))
        {
            Log.e("if",tool_set);
            // These labels are saved verbatim and must match the strings compared in the else
            // branch below.
            apps = new ArrayList<String>();
            apps.add("Torch Light");
            apps.add("Expense Manager");
            apps.add("Scientific Calculator");
            apps.add("Notes and Checklist");
            apps.add("Protractor");
            apps.add("Unit Converter");
            apps.add("QR Code Scanner");
            apps.add("Photo Editor");
            apps.add("Stopwatch");
            apps.add("Compass");
            apps.add("Magnetometer");
            apps.add("Lux Meter");
            apps.add("Sound Meter");
            apps.add("Altimeter");
            apps.add("Color Detector");
            apps.add("Speedometer");
            apps.add("Magnifier");
            apps.add("Smart Ruler");
            apps.add("CPU Information");
            // The adapter reads apps on each getCount and getView, so the list has to be filled
            // before this line.
            listOfApps = (ListView) findViewById(R.id.listOfApps);
            listOfApps.setAdapter(new ListOfAppsAdapter());

            listOfApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row itself is cast to TextView; this holds because the framework row
                    // layout used in getView is a single text view, which is also the one found as
                    // text1.
                    String tool = ((TextView) view).getText().toString();
                    // previousTool is read only for the log; the new label overwrites it
                    // unconditionally.
                    preferences = getApplicationContext().getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
                    String previousTool= preferences.getString("tool", "abc");
                    Log.e("Value of Tools ",previousTool);
                    editor = preferences.edit();
                    editor.putString("tool",tool);
                    // commit writes synchronously, so the read just below already sees the new
                    // label. Example: tapping "Compass" stores "Compass", shows "Favourite tool
                    // set as Compass", and the next launch skips the picker and starts
                    // CompassMainActivity.
                    editor.commit();
                    String savedTool= preferences.getString("tool", "abc");
                    Toast.makeText(getBaseContext(),"Favourite tool set as "+savedTool, Toast.LENGTH_SHORT).show();
                    // finish is not called, so if the user comes back here onRestart runs and
                    // forwards to MainActivity again.
                    Intent intent = new Intent(BookmarkedActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
        else
        {
            Log.e("else",tool_set);
            // Matching uses exact, case-sensitive equals against the labels added above; a label
            // changed in one place but not the other falls through to the MainActivity branch.
            if(tool_set.equals("Unit Converter"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, UnitAreaConverterActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Scientific Calculator"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, ScientificActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Notes and Checklist"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, com.jaltator.checklist.MainActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Torch Light"))
            {
                // M is API level 23: a device on 23 or later gets TorchActivityAndroid6, one on 22
                // gets TorchActivity.
                int sdk = Build.VERSION.SDK_INT;
                Log.e("Build version ", String.valueOf(sdk));
                if(sdk >= Build.VERSION_CODES.M)
                {
                    Intent intent = new Intent(BookmarkedActivity.this, TorchActivityAndroid6.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(BookmarkedActivity.this, TorchActivity.class);
                    startActivity(intent);
                }

            }
            else if(tool_set.equals("Expense Manager"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, Home.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Photo Editor"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, MenuActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Stopwatch"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, Stopwatch.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Compass"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, CompassMainActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("CPU Information"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, ActivitySplash.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Lux Meter"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, MainLuxActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("QR Code Scanner"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, com.syderix.qrcode.MainActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Sound Meter"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, LevelMeterActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Altimeter"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, Start.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Magnetometer"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, MagnetMainActivity.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Color Detector"))
            {
                Intent intent = new Intent(BookmarkedActivity.this, MainColorDetector.class);
                startActivity(intent);
            }
            else if(tool_set.equals("Protractor"))
            {
                startActivity(new Intent(BookmarkedActivity.this, AndroidSensorEventListener.class));
            }
            else if(tool_set.equals("Speedometer"))
            {
                startActivity(new Intent(BookmarkedActivity.this, HomeActivity.class));
            }
            else if(tool_set.equals("Magnifier"))
            {
                startActivity(new Intent(BookmarkedActivity.this, MaginifierActivity.class));
            }
            else if(tool_set.equals("Smart Ruler"))
            {
                startActivity(new Intent(BookmarkedActivity.this, RulerMainActivity.class));
            }
            else
            {
                // Reached for any stored text that matches none of the labels.
                Log.e("inside","MainActivity");
                Intent intent = new Intent(BookmarkedActivity.this, MainActivity.class);
                startActivity(intent);
            }

        }
        // Reached after either branch, so the enter transition postponed above is released on both
        // the picker path and the launch path.
        supportStartPostponedEnterTransition();
    }
    /** The picker shows while no favourite is stored ("abc"). */
    protected boolean showPicker(String tool_set) {
        return tool_set.equals("abc");
    }

    @Override
    public void onRestart() {
        // onRestart runs when this stopped activity comes back to the front, for example after the
        // user leaves the tool it started; it then opens MainActivity rather than showing the
        // picker or relaunching the tool.
        super.onRestart();

        Log.e("inside","Restart");
        Intent intent = new Intent(BookmarkedActivity.this, MainActivity.class);
        startActivity(intent);

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // A NullPointerException raised anywhere in touch dispatch is caught and the event is
        // reported as not handled, so the touch is dropped instead of ending the process.
        try {
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException e){
            return false;
        }
    }

    /**
     * Caches the row's text view in the row's tag so getView skips the findViewById lookup when a
     * row view is recycled.
     */
    class ViewHolder{
        TextView textView;
    }
    /**
     * Exposes apps to the ListView in list order; an item's id is simply its position.
     */
    class ListOfAppsAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = null;
        public ListOfAppsAdapter() {
            // The inflater comes from the enclosing activity, so this adapter has to be created
            // while that activity exists.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row is inflated only when the ListView offers no recycled view; a recycled
            // view already carries its ViewHolder tag from this block.
            if(view == null){
                view = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1,null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
                view.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            Log.e("MainActivity",Integer.toString(position));
            String appName = apps.get(position);
            viewHolder.textView.setText(appName);
            // Text size is applied on every bind, so recycled rows always show 25 dip text.
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
            Log.e("MainActivity",appName);
            return view;
        }


    }

    /**
     * Window transitions exist only from Lollipop (API 21), hence the version check. One Slide
     * serves as both enter and return transition, and the status bar background is excluded so it
     * stays still while the content slides.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }
    /**
     * Each scrim takes the palette's muted or dark muted colour and falls back to the theme's
     * primary or primary_dark colour when the palette has no such swatch.
     */
    private void applyPalette(Palette palette) {
        int primaryDark = getResources().getColor(R.color.primary_dark);
        int primary = getResources().getColor(R.color.primary);
        collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(primary));
        collapsingToolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(primaryDark));
        updateBackground((FloatingActionButton) findViewById(R.id.fab), palette);
        // Also releases an enter transition postponed by supportPostponeEnterTransition.
        supportStartPostponedEnterTransition();
    }

    /**
     * The ripple takes the light vibrant colour, falling back to white, and the tint takes the
     * vibrant colour, falling back to the accent colour; each falls back on its own.
     */
    private void updateBackground(FloatingActionButton fab, Palette palette) {
        int lightVibrantColor = palette.getLightVibrantColor(getResources().getColor(android.R.color.white));
        int vibrantColor = palette.getVibrantColor(getResources().getColor(R.color.accent));

        fab.setRippleColor(lightVibrantColor);
        fab.setBackgroundTintList(ColorStateList.valueOf(vibrantColor));
    }


}
