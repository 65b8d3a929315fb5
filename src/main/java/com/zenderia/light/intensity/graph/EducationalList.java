/*
 * Shows a list of educational room types under a fixed header and opens the Lux meter screen for
 * the row tapped. When the screen is created it reads the premium flag from the "SETTINGS"
 * preferences, then either loads a banner ad or hides it. Each row click fills an Intent with the
 * room name, display strings for the upper and lower lux bounds, and the numeric "max" and "min"
 * that Lux uses to colour its lamps. Pressing back opens LuxLevels1 and finishes this screen.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EducationalList extends Activity {
	private ListView listView1;
	private ImageView imageview;
	String st=null;
	/**
	 * Static, so the value is shared by every instance of this screen; it is set in onCreate
	 * before it is read.
	 */
	private static boolean ISPREMIUM;
	private void checkPremium()
	{
	// Mode 0 is private mode, and a missing key counts as not premium.
	SharedPreferences shared = getSharedPreferences("SETTINGS", 0);
	boolean premium = shared.getBoolean("ISPREMIUM", false);
	if(premium==false){ISPREMIUM=false;} else {ISPREMIUM=true;}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educational_list);
		setTitle("Lux Meter");
		setTitleColor(40);
		checkPremium();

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
		imageview = (ImageView) findViewById(R.id.imageView1);

		Office[] offices = {
				new Office(R.drawable.a, "Class Room"),
				new Office(R.drawable.a, "Tech Drawing Room"),
				new Office(R.drawable.a, "Computer Room"),};
		LuxAdapter officAdapter = new LuxAdapter(this, R.layout.listview_item_row, offices);

		listView1 = (ListView) findViewById(R.id.listView1);
		View header = getLayoutInflater().inflate(R.layout.header_educational, null);
		// Because the header is added as the first item, it takes list position 0 and the offices
		// start at position 1; passing false makes it unselectable.
		listView1.addHeaderView(header, null, false);
		listView1.setAdapter(officAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				Intent intent = new Intent(EducationalList.this, Lux.class);
				try {
					
				// Positions are shifted by one for the header: position 1 is the first office, so
				// tapping "Tech Drawing Room" gives i == 2 and sends a band of 750 to 900 lux.
				if (i == 1) {
					intent.putExtra("Value", "Class Rooms");
					intent.putExtra("Value1", "Class Rooms");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "300 Lux");
					// These are sent as ints; Lux reads them back through toString and
					// Float.valueOf, so 500 becomes 500.0f.
					intent.putExtra("max", 500);
					intent.putExtra("min", 300);
				} else if (i == 2) {
					intent.putExtra("Value", "Tech Drawing Rooms");
					intent.putExtra("Value1", "Tech Drawing Rooms");
					intent.putExtra("Value2", "900 Lux");
					intent.putExtra("Value3", "750 Lux");
					intent.putExtra("max", 900);
					intent.putExtra("min", 750);

				} else if (i == 3) {
				
					intent.putExtra("Value", "Computer  Rooms");
					intent.putExtra("Value1", "Computer  Rooms");
					intent.putExtra("Value2", "500 Lux");
					intent.putExtra("Value3", "300 Lux");
					intent.putExtra("max", 500);
					intent.putExtra("min", 300);
					
					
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
		// Going back always opens a new LuxLevels1 and then closes this screen.
		Intent h= new Intent(this, LuxLevels1.class);
		startActivity(h);
		finish();
	}
}
