/*
 * Shows the policy layout with the action bar's up arrow enabled. Pressing up finishes the
 * activity, returning to whatever opened it, and other menu items go to the default handling.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.jalnotia.toolbox.R;

/**
 * The privacy policy screen: a text, with up to go back.
 */
public class PolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_barcode);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
