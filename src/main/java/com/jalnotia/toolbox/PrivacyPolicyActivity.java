/*
 * Shows the privacy policy layout under a toolbar titled "Privacy Policy", with Up navigation
 * enabled. On API 21 and newer the window slides in on entry and slides out on return. The app
 * bar's transition name is set to EXTRA_IMAGE, and the postponed enter transition is released at
 * the end of onCreate. Whenever the activity restarts after being stopped, it launches
 * MainActivity.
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
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Key strings in the app's package namespace.
     */
    private static final String EXTRA_TITLE = "com.jalnotia.toolbox.extraTitle";
    /**
     * Also used as the app bar's transition name, so a caller that gives its shared view the same
     * name can animate into this app bar.
     */
    private static final String EXTRA_IMAGE = "com.jalnotia.toolbox.extraImage";

    private CollapsingToolbarLayout collapsingToolbarLayout;

    public static final String PREFS_NAME = "MyPrefsFile";

    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    ArrayList<String> apps = null;
    ListView listOfApps = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window transitions before setContentView inflates the layout.
        initActivityTransitions();
        setContentView(R.layout.activity_privacy_policy);


        // The transition name must be set before the enter transition starts, which is why it
        // comes before the postpone and start calls.
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), EXTRA_IMAGE);
        // The enter transition waits until supportStartPostponedEnterTransition, at the end of
        // onCreate: this screen has no picture to take a palette from.
        supportPostponeEnterTransition();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Privacy Policy");
        supportStartPostponedEnterTransition();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        Log.e("inside", "Restart");
        // onRestart runs when this stopped activity becomes visible again, for example after the
        // user returns from another app. Each time it runs, it starts MainActivity on top with a
        // plain Intent.
        startActivity(new Intent(this, MainActivity.class));

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }

    }

    /**
     * Below API 21 (Lollipop) no window transition is set, and the platform default applies. The
     * status bar background is excluded from the Slide so that it stays in place while the content
     * slides.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    private void applyPalette(Palette palette) {
        int primaryDark = getResources().getColor(R.color.primary_dark);
        int primary = getResources().getColor(R.color.primary);
        collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(primary));
        collapsingToolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(primaryDark));
        updateBackground((FloatingActionButton) findViewById(R.id.fab), palette);
        supportStartPostponedEnterTransition();
    }

    private void updateBackground(FloatingActionButton fab, Palette palette) {
        int lightVibrantColor = palette.getLightVibrantColor(getResources().getColor(android.R.color.white));
        int vibrantColor = palette.getVibrantColor(getResources().getColor(R.color.accent));
        fab.setRippleColor(lightVibrantColor);
        fab.setBackgroundTintList(ColorStateList.valueOf(vibrantColor));
    }
}
