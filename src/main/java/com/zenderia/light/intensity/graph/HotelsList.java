/*
 * Presents hotel areas under a header and launches the Lux meter screen with the lighting band
 * recommended for the chosen area. onCreate first runs checkPremium, which copies the "SETTINGS"
 * preference into a static flag, and that flag decides whether the banner ad is requested or
 * hidden. The list has six rows; each click maps its position to a name, two display strings and
 * the integer "max" and "min" extras that Lux reads. Pressing back returns to MainLuxActivity and
 * clears every screen above it.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HotelsList extends Activity {
	private ListView listView1;
	/**
	 * Static, so it is shared across instances and holds whatever the last checkPremium call
	 * stored.
	 */
	private static boolean ISPREMIUM;
	private void checkPremium()
	{
	// Mode 0 is private mode; without a saved key the user counts as not premium.
	SharedPreferences shared = getSharedPreferences("SETTINGS", 0);
	boolean premium = shared.getBoolean("ISPREMIUM", false);
	if(premium==false){ISPREMIUM=false;} else {ISPREMIUM=true;}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotels_list);

		setTitle("Lux Meter");
		setTitleColor(40);
		checkPremium();

		// Non-premium users get an ad request; premium users get the ad view removed from the
		// layout with GONE.
		if(ISPREMIUM==false)
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		}
		else
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
			
		}

		listView1 = (ListView) findViewById(R.id.listView1);

		Office[] offices = {
				new Office(R.drawable.a, "Kitchen"),
				new Office(R.drawable.a, "Restaurant"),
				new Office(R.drawable.a, "Dining Room"),
				new Office(R.drawable.a, "Function Room"),
				new Office(R.drawable.a, "Conference Room"),
				new Office(R.drawable.a, "Self Service Area"), };
		LuxAdapter officAdapter = new LuxAdapter(this, R.layout.listview_item_row, offices);

		listView1 = (ListView) findViewById(R.id.listView1);
		View header = getLayoutInflater().inflate(R.layout.header_hotels, null);
		// Adding the header as unselectable means the six areas are reported as positions 1 to 6,
		// not 0 to 5.
		listView1.addHeaderView(header, null, false);
		listView1.setAdapter(officAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				Intent intent = new Intent(HotelsList.this, Lux.class);
				System.out.println(i);
				try {
				// Example: tapping "Dining Room" gives i == 3, which sends "300 Lux" and "250 Lux"
				// and a numeric band of 250 to 300.
				if (i == 1) {
					intent.putExtra("Value", "Kitchen");
					intent.putExtra("Value1", "Kitchen");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "400 Lux");
					// Lux converts these ints to floats and compares each reading against them to
					// light the low, normal or high lamp.
					intent.putExtra("max", 500);
					intent.putExtra("min", 400);
				} else if (i == 2) {
					intent.putExtra("Value", "Restaurant");
					intent.putExtra("Value1", "Restaurant");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "400 Lux");
					intent.putExtra("max", 500);
					intent.putExtra("min", 400);

				} else if (i == 3) {
					intent.putExtra("Value", "Dining Room");
					intent.putExtra("Value1", "Dining Room");
					intent.putExtra("Value2", "300 Lux");
					intent.putExtra("Value3", "250 Lux");
					intent.putExtra("max", 300);
					intent.putExtra("min", 250);

				} else if (i == 4) {
					intent.putExtra("Value", "Function Room");
					intent.putExtra("Value1", "Function Room");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "400 Lux");
					intent.putExtra("max", 500);
					intent.putExtra("min", 400);

				} else if (i == 5) {
					// Conference Room shares the upper bound of 500 with most rows but has a lower
					// bound of 300 instead of 400.
					intent.putExtra("Value", "Conference Room");
					intent.putExtra("Value1", "Conference Room");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "300 Lux");
					intent.putExtra("max", 500);
					intent.putExtra("min", 300);

				} else if (i == 6) {
					intent.putExtra("Value", "Self Service Area");
					intent.putExtra("Value1", "Self Service Area");
					intent.putExtra("Value2", "400 Lux");
					intent.putExtra("Value3", "300 Lux");
					intent.putExtra("max", 400);
					intent.putExtra("min", 300);

				}

			} catch (RuntimeException ex) {
			
			}
			// The header is not selectable, so only the rows above reach this point.
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right,
					R.anim.layout_top_to_bottom_slide);
		}   
	});
				
	
	}
	public void onBackPressed(){
		super.onBackPressed();
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainLuxActivity in the
		// task, so back does not return to this list or Lux.
		Intent h= new Intent(this, MainLuxActivity.class);
		h.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(h);
		finish();
	}      
}
