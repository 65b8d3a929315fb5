/*
 * Edits the settings string through a preference screen. Checkboxes 1 to 5 are set from fields 1
 * to 5 of MainActivity.settings, and list 11 takes field 10 as its default. Any change waits 100
 * ms; then updateDB rebuilds the whole string from the widgets, saves it through DataBaseAdapter
 * and re-splits MainActivity.settingsAr. Turning checkbox 4 off also offers to delete all stored
 * scans.
 */
package com.syderix.qrcode;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalnotia.toolbox.R;

import java.util.List;

@SuppressWarnings("deprecation") public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Because this is true, isSimplePreferences always returns true, so onIsMultiPane always
	 * returns false.
	 */
	private static final boolean ALWAYS_SIMPLE_PREFS = true;
	/**
	 * Exclusive bound, so the loops cover checkbox keys 1 to 5.
	 */
	private static int checkboxN = 6;
	private static int listprefN = 1;
	private Handler mHandler;
	/**
	 * The change listener runs before the preference takes its new value, so updateDB is posted
	 * 100 ms later to read the updated widgets. Each change creates a new Handler, so several
	 * quick changes each schedule their own update.
	 */
	private Preference.OnPreferenceChangeListener myCheckboxListener =  new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(Preference pref, Object value) {
			mHandler = new Handler();
			mHandler.postDelayed(myTask, 100);
			return true;
		}
	};


	Runnable myTask = new Runnable() {

		public void run() {
			updateDB();
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setupSimplePreferencesScreen();
	}

	@SuppressWarnings("ConstantConditions")
	private void setupSimplePreferencesScreen() {
		if (!isSimplePreferences(this)) {
			return;
		}

		addPreferencesFromResource(R.layout.activity_settings_barcode);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// The stored settings must have at least 11 fields, because indices 1 to 5 and 10 are
		// read: the list example_list11 holds the scanner mode, field 10.
		String[] mySettingsAll =  MainActivity.settings.split(":");
		for(int i = 1; i < checkboxN; i++){
			final Preference checkboxPreference = findPreference("example_checkbox"+i);
			((CheckBoxPreference) checkboxPreference	).setChecked(isFieldOn(mySettingsAll[i]));
			checkboxPreference.setOnPreferenceChangeListener(myCheckboxListener);

		}

		for(int i = 0; i <listprefN; i++) {
			int listNumber = 11+i;
			final ListPreference listpref = (ListPreference) findPreference("example_list" + (listNumber));
			listpref.setOnPreferenceChangeListener(myCheckboxListener);
			// List number 11 maps to field 10 through listNumber - 1.
			listpref.setDefaultValue(mySettingsAll[listNumber - 1]);
		}
	}

	private boolean isFieldOn(String inp){
		return !inp.equals("0");
	}
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

		// This listener runs after the value is stored, so isChecked already shows the new state.
		// The dialog appears only when checkbox 4 is turned off. Declining leaves both the history
		// and the unchecked box as they are.
		if(key.equals("example_checkbox4")) {
			if (! ((CheckBoxPreference)findPreference("example_checkbox4")).isChecked()){

				boolean pref = sharedPreferences.getBoolean(key, false);
				new AlertDialog.Builder(this)

						.setTitle(R.string.brset13)
						.setMessage(R.string.brset14)
						.setIcon(android.R.drawable.ic_dialog_alert)

						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								deleteDB();

							}
						})
						.setNegativeButton(android.R.string.no, null).show();

			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		// Registered only while the screen is in the foreground, and removed again in onPause.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onIsMultiPane() {
		return isXLargeTablet(this) && !isSimplePreferences(this);
	}

	/**
	 * Helper method to determine if the device has an extra-large screen. For
	 * example, 10" tablets are extra-large.
	 */
	private static boolean isXLargeTablet(Context context) {
		// Masks the size bits of screenLayout and compares them with the extra-large size class.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Determines whether the simplified settings UI should be shown.
	 */
	private static boolean isSimplePreferences(Context context) {
		return ALWAYS_SIMPLE_PREFS || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeTablet(context);
	}

	/** {@inheritDoc} */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		// Adds no headers.
		isSimplePreferences(this);
	}


	public void updateDB(){

		// Example: boxes 1 and 2 on, boxes 3 to 5 off and list value "0" give
		// "0:1:1:0:0:0:0:0:0:0:0:". Split drops the trailing empty field, leaving 11 fields with
		// field 10 equal to "0". Fields 0 and 6 to 9 are always written as "0", and no fields
		// after 10 are written.
		MainActivity.settings = "0:";
		for(int i = 1; i < checkboxN; i++){
			MainActivity.settings += ((CheckBoxPreference) findPreference("example_checkbox"+i)).isChecked() ? "1:":"0:";
		}
		MainActivity.settings += "0:0:0:0:";
		for(int i = 0; i< listprefN;i++) {
			ListPreference listpref = (ListPreference) findPreference("example_list" + (11+i));
			MainActivity.settings += listpref.getValue() + ":";
		}

		DataBaseAdapter DBAdapter = new DataBaseAdapter(this);
		DBAdapter.open();
		// The string is complete before updateSettings runs. settingsAr is split again so
		// MainActivity reads the new values without reloading them from the database.
		DBAdapter.updateSettings();
		MainActivity.settingsAr = MainActivity.settings.split(":");
		DBAdapter.close();
	}

	public void deleteDB(){

		DataBaseAdapter DBAdapter = new DataBaseAdapter(this);
		DBAdapter.open();
		DBAdapter.deleteScans();
		DBAdapter.close();
		Toast.makeText(getApplicationContext(), R.string.set23, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
