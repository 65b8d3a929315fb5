/*
 * Screen that lists three retail areas under a fixed header and opens the Lux screen for the
 * chosen area. Before building the list, it reads a premium flag from shared preferences and
 * either loads the banner ad or hides the ad view. Each row tap passes the area label, display
 * strings for its upper and lower lux levels, and the numeric max and min to Lux as Intent extras.
 * Pressing back leaves this screen for LuxLevels1.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RetailList extends Activity {
	private ListView listView1;
	/**
	 * Static, so every instance shares it; checkPremium overwrites it on each onCreate before it
	 * is read.
	 */
	private static boolean ISPREMIUM;

	private void checkPremium() {
		// Reads the "ISPREMIUM" key from the private "SETTINGS" preferences; a missing key counts
		// as false, so the ad is loaded.
		if (!getSharedPreferences("SETTINGS", 0).getBoolean("ISPREMIUM", false))
			ISPREMIUM = false;
		else
			ISPREMIUM = true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retail_list);
		setTitle("Lux Meter");
        setTitleColor(40);
        
        checkPremium();
		if(!ISPREMIUM) {
			Log.e("Ads",String.valueOf(ISPREMIUM));
		    AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		}else
		{
			Log.e("Ads",String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		listView1 = (ListView)findViewById(R.id.listView1);	 
		Office[] Offices = new Office[3];
		Offices[0]=new Office(R.drawable.a,"Till Area");
		Offices[1]=new Office(R.drawable.a,"Sales Area");
		Offices[2]=new Office(R.drawable.a,"Wrapper Table");

		LuxAdapter adapter = new LuxAdapter(this, R.layout.listview_item_row, Offices);
		listView1 = (ListView)findViewById(R.id.listView1);
		 View header = getLayoutInflater().inflate(R.layout.header_retail, null);
		 // The header is passed as not selectable and takes list position 0, so the rows start at
		 // position 1: Offices[0] "Till Area" is position 1 and Offices[2] is position 3.
		 listView1.addHeaderView(header, null, false);
		listView1.setAdapter(adapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {

		    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    	Intent i = new Intent(RetailList.this,Lux. class);
		    	
				System.out.println(position);
				
				
				try
				{
					// Position 1 ("Till Area") sends max 700 and min 500, plus the strings "700
					// Lux" and "500 Lux" for display.
					if(position==1)
					{
						i.putExtra("Value", "Till Area");
						i.putExtra("Value1", "Till Area");
						i.putExtra("Value2", "700 Lux");
						i.putExtra("Value3", "500 Lux");
						i.putExtra("max", 700);
						i.putExtra("min", 500);
					}
					else if(position==2)
					{
						i.putExtra("Value", "Sales Area");
						i.putExtra("Value1", "Sales Area");
						i.putExtra("Value2", "500 Lux");
						i.putExtra("Value3", "300 Lux");
						i.putExtra("max", 500);
						i.putExtra("min", 300);
					}
					else if(position==3)
					{
						i.putExtra("Value", "Wrapper Table");
						i.putExtra("Value1", "Wrapper Table");
						i.putExtra("Value2", "500 Lux");
						i.putExtra("Value3", "400 Lux");
						i.putExtra("max", 500);
						i.putExtra("min", 400);
					}
				}
				catch(RuntimeException e){ }
				// Starts Lux for every tap; a position outside 1 to 3 would start it with none of
				// the extras set.
				startActivity(i);
				overridePendingTransition(R.anim.slide_right, R.anim.layout_top_to_bottom_slide);
		    }
		  });
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this activity, and LuxLevels1 is then started explicitly
		// instead of relying on the back stack.
		startActivity(new Intent(RetailList.this, LuxLevels1.class));
		finish();
	}
}
