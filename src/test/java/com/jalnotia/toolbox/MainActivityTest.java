/*
 * Checks the toolbox home screen under Robolectric: the grid tiles, drawer items, rate banner,
 * favourite picker and RecyclerView adapter must each start the expected tool or the store page.
 * next() takes each started intent off the activity shadow, and open() builds the activity that
 * intent names, so every target screen is also set up and a crash there fails the test. TILES and
 * FAVOURITES hold the expected class names by position and by label. The favourite flow keeps its
 * choice under the key "tool" in the BookmarkedActivity preference file, which several tests write
 * and read directly.
 */
package com.jalnotia.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalnotia.BookmarkedActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The data string expected on the intents that lead to the store page.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.jalnotia.toolbox";

    /** The tool each grid tile opens, by position (25, Rate US, opens the store page). */
    static final String[] TILES = {
            "com.torch.TorchActivityAndroid6", "com.fendeno.dailyexpensemanager.Home",
            "com.scientificcalculator.scientificcalc.ScientificActivity", "com.jaltator.checklist.MainActivity",
            "com.telteto.explorer.activities.MainActivity", "com.example.multifunctional.Dictionary",
            "com.example.multifunctional.NewTipCalculator",
            "com.norvaren.angle.measure.degree.radian.slope.AndroidSensorEventListener",
            "com.darshancomputing.BatteryIndicatorPro.BatteryInfoActivity", "luminous.unitconverter.UnitAreaConverterActivity",
            "com.jalnotia.toolbox.CameraPermissionActivity", "com.jalnotia.toolbox.PhotoEditorCameraPermission",
            "com.stopwatch.Stopwatch", "com.compass.CompassMainActivity", "com.magnetometer.MagnetMainActivity",
            "com.zenderia.light.intensity.graph.MainLuxActivity", "com.cyveria.decible.levelmeter.LevelMeterActivity",
            "com.meldatra.altitude.pressure.barometer.Start", "com.color.colordetector.MainColorDetector",
            "com.fenteno.meter.speedometer.HomeActivity", "com.solvevia.magtool.MaginifierActivity",
            "com.example.multifunctional.NewRuler", "com.fenvetec.cameraruler.RulerMainActivity",
            "com.cpux.ActivitySplash", "com.example.multifunctional.Sketch"};

    /** The 19 favourite labels and the tool each opens. */
    static final String[][] FAVOURITES = {
            {"Torch Light", "com.torch.TorchActivityAndroid6"}, {"Expense Manager", "com.fendeno.dailyexpensemanager.Home"},
            {"Scientific Calculator", "com.scientificcalculator.scientificcalc.ScientificActivity"},
            {"Notes and Checklist", "com.jaltator.checklist.MainActivity"},
            {"Protractor", "com.norvaren.angle.measure.degree.radian.slope.AndroidSensorEventListener"},
            {"Unit Converter", "luminous.unitconverter.UnitAreaConverterActivity"},
            {"QR Code Scanner", "com.syderix.qrcode.MainActivity"}, {"Photo Editor", "com.photo.photoeditor.MenuActivity"},
            {"Stopwatch", "com.stopwatch.Stopwatch"}, {"Compass", "com.compass.CompassMainActivity"},
            {"Magnetometer", "com.magnetometer.MagnetMainActivity"}, {"Lux Meter", "com.zenderia.light.intensity.graph.MainLuxActivity"},
            {"Sound Meter", "com.cyveria.decible.levelmeter.LevelMeterActivity"}, {"Altimeter", "com.meldatra.altitude.pressure.barometer.Start"},
            {"Color Detector", "com.color.colordetector.MainColorDetector"}, {"Speedometer", "com.fenteno.meter.speedometer.HomeActivity"},
            {"Magnifier", "com.solvevia.magtool.MaginifierActivity"}, {"Smart Ruler", "com.fenvetec.cameraruler.RulerMainActivity"},
            {"CPU Information", "com.cpux.ActivitySplash"}};

    /**
     * One application serves the permission grants, the preference reads and the string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The user has granted what the tools ask for, so each tool opens its own screen. */
    @Before
    public void grantPermissions() {
        // Runs before each test builds its activity, so the tools find these permissions already
        // granted when they check them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next(Activity activity) {
        // Each call removes one intent from the shadow's queue, so calls must follow the starts in
        // order; a null means nothing was started, and the test fails here rather than later.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Builds the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Only explicit intents work here; the store and share intents have no component, so they
        // are checked by data or action instead.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed so the target receives its extras, and setup() runs it from create
        // to resume.
        Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void homeShowsToolbarTilesAndRateBannerAndLogsTheEvent() {
        MainActivity activity = start();
        assertEquals(getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        GridView grid = activity.findViewById(R.id.grid);
        // The 25 tool tiles of TILES plus Rate US at position 25.
        assertEquals(26, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(25, null, grid);
        assertEquals("Rate US", ((TextView) tile.findViewById(R.id.grid_text)).getText().toString());
        TextView banner = activity.findViewById(R.id.facebookevent);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Please rate us 5 star in Playstore", banner.getText().toString());
        // The first line logged under the FirebaseAnalytics tag must name smart_tools_box.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("smart_tools_box"));
    }

    @Test
    public void eachTileOpensItsTool() throws Exception {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.grid);
        for (int position = 0; position < TILES.length; position++) {
            // A null view and id 0 are enough for the grid's item click listener; each click must
            // start one intent, which is taken and opened before the next tile.
            grid.performItemClick(null, position, 0);
            Intent intent = next(activity);
            assertEquals(TILES[position], intent.getComponent().getClassName());
            open(intent);
        }
        // Position 25 is Rate US, whose intent carries the store URL as data instead of a
        // component.
        grid.performItemClick(null, 25, 0);
        assertEquals(STORE, next(activity).getDataString());
    }

    @Test
    public void drawerOpensFromTheMenuIconAndEachItemOpensItsScreen() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener record the latest state from inside its
        // callback.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // android.R.id.home is the toolbar's navigation icon.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // the drawer slides out: no frames are drawn here, so it stays settling
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);

        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Each of these 22 items must start an explicit activity, which is then set up; rate and
        // share follow separately because their intents carry no component.
        int[] items = {R.id.drawer_home, R.id.drawer_favourite, R.id.drawer_torch, R.id.drawer_expense, R.id.drawer_scientific,
                R.id.drawer_notes, R.id.drawer_protractor, R.id.drawer_unitconverter, R.id.drawer_qrcode, R.id.drawer_photo,
                R.id.drawer_stopwatch, R.id.drawer_compass, R.id.drawer_maganetometer, R.id.drawer_lux, R.id.drawer_sound,
                R.id.drawer_altimeter, R.id.drawer_color, R.id.drawer_speedometer, R.id.drawer_magnifier,
                R.id.drawer_smartruler, R.id.drawer_cpu, R.id.drawer_privacy_policy};
        for (int id : items) {
            navigation.getMenu().performIdentifierAction(id, 0);
            open(next(activity));
        }
        navigation.getMenu().performIdentifierAction(R.id.drawer_rateus, 0);
        assertEquals(STORE, next(activity).getDataString());

        navigation.getMenu().performIdentifierAction(R.id.drawer_share, 0);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT; its text is the message, one
        // space, then the store URL resource.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(getString(R.string.subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(getString(R.string.message) + " " + getString(R.string.google_play_url),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateBannerIsStoredAndHiddenOnTheNextStart() {
        MainActivity activity = start();
        // The click stores the string "false" under show_ratelink and opens the store; a second
        // start() builds a new home screen that reads the flag and hides the banner as INVISIBLE,
        // not GONE.
        activity.findViewById(R.id.facebookevent).performClick();
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(app).getString("show_ratelink", null));
        assertEquals(STORE, next(activity).getDataString());
        assertEquals(View.INVISIBLE, start().findViewById(R.id.facebookevent).getVisibility());
    }

    @Test
    public void favouriteIsPickedThenOpenedAndChangedFromTheDrawer() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(BookmarkedActivity.class.getName(), next(activity).getComponent().getClassName());

        // The picker is built directly, because Robolectric records started activities but does
        // not launch them.
        BookmarkedActivity picker = Robolectric.buildActivity(BookmarkedActivity.class).setup().get();
        pick(picker, "Compass");
        assertEquals("Favourite tool set as Compass", ShadowToast.getTextOfLatestToast());

        for (String[] favourite : FAVOURITES) {
            // commit() writes before the next build. Each fresh BookmarkedActivity must start the
            // stored tool at once, and the label serves as the assertion message.
            app.getSharedPreferences(BookmarkedActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("tool", favourite[0]).commit();
            BookmarkedActivity opened = Robolectric.buildActivity(BookmarkedActivity.class).setup().get();
            assertEquals(favourite[0], favourite[1], next(opened).getComponent().getClassName());
        }

        // pick takes a BookmarkedActivity, so BookmarkedActivity2 is a subclass of it, and its
        // pick must write to the same preference file.
        BookmarkedActivity2 again = Robolectric.buildActivity(BookmarkedActivity2.class).setup().get();
        pick(again, "Stopwatch");
        assertEquals("Stopwatch", app.getSharedPreferences(BookmarkedActivity.PREFS_NAME, Context.MODE_PRIVATE).getString("tool", null));
    }

    @Test
    public void favouriteAndPrivacyScreensStartTheirEnterTransition() {
        for (Class<? extends Activity> type : Arrays.asList(BookmarkedActivity.class, PrivacyPolicyActivity.class)) {
            // Reads Activity's private transition state by field name; mIsEnterPostponed false
            // means no enter transition is left waiting. These field names come from the platform
            // sources that Robolectric runs.
            Object state = ReflectionHelpers.getField(Robolectric.buildActivity(type).setup().get(), "mActivityTransitionState");
            assertFalse(type.getName(), ReflectionHelpers.<Boolean>getField(state, "mIsEnterPostponed"));
        }
    }

    private void pick(BookmarkedActivity picker, String label) {
        ListView list = picker.findViewById(R.id.listOfApps);
        // Every item whose label matches is clicked, with position i as the id; if none matches,
        // the preference check below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertEquals(label, app.getSharedPreferences(BookmarkedActivity.PREFS_NAME, Context.MODE_PRIVATE).getString("tool", null));
        // After saving, the picker must return to the home screen.
        assertEquals(MainActivity.class.getName(), next(picker).getComponent().getClassName());
    }

    @Test
    public void recyclerClickNavigatesEachLabelAndUnknownGoesToTheStore() {
        MainActivity activity = start();
        // Each label gets its own one-item adapter, so the click is routed by the label text
        // alone; a label outside the list, Rate US here, goes to the store.
        for (String[] favourite : FAVOURITES) {
            clickTile(activity, favourite[0]);
            assertEquals(favourite[0], favourite[1], next(activity).getComponent().getClassName());
        }
        clickTile(activity, "Rate US");
        assertEquals(STORE, next(activity).getDataString());
    }

    private void clickTile(MainActivity activity, String label) {
        List<ViewModel> items = Arrays.asList(new ViewModel(label, R.drawable.newhomelux));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, activity);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new GridLayoutManager(activity, 3));
        // createViewHolder and bindViewHolder are the adapter's public wrappers around
        // onCreateViewHolder and onBindViewHolder; the RecyclerView with a GridLayoutManager gives
        // the item a parent to inflate against.
        RecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
    }

    private String getString(int id) {
        return app.getString(id);
    }
}
