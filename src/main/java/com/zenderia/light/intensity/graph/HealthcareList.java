/*
 * Lists healthcare lighting tasks under a header and starts the Lux meter screen with the
 * recommended band for the row tapped. The premium preference is read straight from "SETTINGS" in
 * onCreate and decides whether the banner ad is loaded or hidden; nothing is kept in a field. Each
 * click sends the task name, two display strings and the integer "max" and "min" bounds that Lux
 * compares readings against. Back navigation opens LuxLevels1 and finishes this screen.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HealthcareList extends Activity {
	private ListView listView1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthcare_list);

		// Like the other lists, premium users get no banner.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// A missing key defaults to false, so the ad is loaded unless premium was saved as true.
		if (getSharedPreferences("SETTINGS", 0).getBoolean("ISPREMIUM", false)) {
			mAdView.setVisibility(View.GONE);
		} else {
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		}

		listView1 = (ListView) findViewById(R.id.listView1);

		setTitle("Lux Meter");
		setTitleColor(40);
		Office[] offices = {
				new Office(R.drawable.a, "General Lighting"),
				new Office(R.drawable.a, "Reading Lighting"),
				new Office(R.drawable.a, "Simple Examinations"),
				new Office(R.drawable.a, "Treatment"), };
		LuxAdapter officAdapter = new LuxAdapter(this, R.layout.listview_item_row, offices);

		listView1 = (ListView) findViewById(R.id.listView1);
		View header = getLayoutInflater().inflate(R.layout.header_health, null);
		// The header occupies position 0 and cannot be selected, so the four tasks arrive as
		// positions 1 to 4.
		listView1.addHeaderView(header, null, false);
		listView1.setAdapter(officAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				Intent intent = new Intent(HealthcareList.this, Lux.class);
				// Prints the raw click position, which is offset by one because of the header.
				System.out.println(i);
			
				try {
				
				// Example: tapping "Treatment" gives i == 4, so Lux shows "1200 Lux" and "1000
				// Lux" and treats readings from 1000 to 1200 as normal.
				if (i == 1) {
					intent.putExtra("Value", "General Lighting");
					intent.putExtra("Value1", "General Lighting");
					intent.putExtra("Value2", "200 Lux");
					intent.putExtra("Value3", "100 Lux");
					// The numeric bounds must match the display strings; Lux uses only these ints
					// to choose the lamp.
					intent.putExtra("max", 200);
					intent.putExtra("min", 100);
				} else if (i == 2) {
					intent.putExtra("Value", "Reading Lighting");
					intent.putExtra("Value1", "Reading Lighting");
					intent.putExtra("Value2", "450 Lux");
					intent.putExtra("Value3", "300 Lux");
					intent.putExtra("max", 450);
					intent.putExtra("min", 300);

				} else if (i == 3) {
					intent.putExtra("Value", "Simple Examinations");
					intent.putExtra("Value1", "Simple Examinations");
					intent.putExtra("Value2", "400 Lux");
					intent.putExtra("Value3", "300 Lux");
					intent.putExtra("max", 400);
					intent.putExtra("min", 300);
					
				} else if (i == 4) {
					intent.putExtra("Value", "Treatment");
					intent.putExtra("Value1", "Treatment");
					intent.putExtra("Value2", "1200 Lux");
					intent.putExtra("Value3", "1000 Lux");
					intent.putExtra("max", 1200);
					intent.putExtra("min", 1000);
				}
				} catch (RuntimeException ex) {
				
				}
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right,
						R.anim.layout_top_to_bottom_slide);
			}

		});

	}
	public void onBackPressed(){
		super.onBackPressed();
		// Back always returns to a new LuxLevels1 and closes this list.
		Intent h= new Intent(this, LuxLevels1.class);
		startActivity(h);
		finish();
	}
}
