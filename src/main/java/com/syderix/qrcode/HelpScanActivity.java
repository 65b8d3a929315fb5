package com.syderix.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.jalnotia.toolbox.R;

/**
 * The "how to scan" help screen: a text, with up to go back.
 */
public class HelpScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpscan_barcode);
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
