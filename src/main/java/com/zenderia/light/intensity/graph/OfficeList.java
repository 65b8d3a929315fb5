/*
 * Lists seven office tasks under a non-selectable header and opens the Lux screen with the chosen
 * task's name and recommended lux range. Rows are Office objects drawn by LuxAdapter with the row
 * layout. The premium flag from "SETTINGS" decides whether the banner ad is loaded or hidden. Back
 * starts a new category menu, because that menu finished itself when it opened this list.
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

public class OfficeList extends Activity {
private ListView listView1;
    /**
     * Static; checkPremium rewrites it on each onCreate before the ad branch reads it.
     */
    private static boolean ISPREMIUM;
    /**
     * A missing "ISPREMIUM" key reads as false, which leads to loading the ad.
     */
    private void checkPremium(){
        SharedPreferences wmbPreference1 = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        Boolean isFirstRun = wmbPreference1.getBoolean("ISPREMIUM", false);
        if (isFirstRun == false) {
            ISPREMIUM = false;
        }else {
            ISPREMIUM = true;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_list);
		setTitle("Lux Meter");
		setTitleColor(40);
        checkPremium();

        if (!ISPREMIUM){
            Log.e("Ads", String.valueOf(ISPREMIUM));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            Log.e("Ads", String.valueOf(ISPREMIUM));
            AdView mAdView1 = (AdView) findViewById(R.id.adView);
            mAdView1.setVisibility(View.GONE);
        }
		   listView1 = (ListView) findViewById(R.id.listView1);

	     //list view items name
	       
	       Office []maindata = new Office[]
	       {
	    	   new Office(R.drawable.a, "Writing"),
	    	   new Office(R.drawable.a, "Reading"),
	    	   new Office(R.drawable.a, "Typing"),
	    	   new Office(R.drawable.a, "Filing & Copying "),
	    	   new Office(R.drawable.a, "CAD Work Stations"),
	    	   new Office(R.drawable.a, "Reception Desk"),
	    	   new Office(R.drawable.a, "Technical Drawing"),
	    	   
	       };
		
	       
		    
	    //listing all madata listitem into adapter 
	    
	     LuxAdapter dataAdapter = new LuxAdapter(this, R.layout.listview_item_row, maindata); 
	      
	     //listing view data into layout
	     
	      
	      listView1 = ( ListView )findViewById(R.id.listView1);
	      
	      // adding header of list view
	      
           View headerView = getLayoutInflater().inflate(R.layout.listview_header_row, null);
	      // The header takes position 0, which shifts each row so maindata[n-1] appears at
	      // position n, e.g. Reading at 2; the click handler's numbering follows this.
	      listView1.addHeaderView(headerView, null, false);
	      
	      // adding adapter of list view data list item
	      
	      listView1.setAdapter( dataAdapter );
	       
	       //list view item clicks; position 0 is the header
	       
	       listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override
	       
	       public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	       {
	    	   // Every click starts Lux; a position not matched below still starts it, but with no
	    	   // extras.
	    	   Intent i=new Intent(OfficeList.this,Lux.class);
	    	   // The header (position 0) is added as not selectable, so it opens nothing.
	    	   System.out.println(position);
				// A RuntimeException while adding extras is discarded, and Lux still starts with
				// whatever extras were set before it.
				try {
					// Each branch puts the task name under Value and Value1, the upper then lower
					// lux text under Value2 and Value3, and the same bounds as ints under max and
					// min. Example: position 4 gives Filing & Copying, 400 and 300.
					if(position==1)
		    	   {
		    		   i.putExtra("Value", "Writing");
		    		   i.putExtra("Value1", "Writing");
		    		   i.putExtra("Value2"," 600 Lux");
		    		   i.putExtra("Value3"," 500 Lux");
                       i.putExtra("max", 600);
                       i.putExtra("min", 500);
			    		   
		    	   }
					else if(position==2)
					{
						i.putExtra("Value", "Reading");
						i.putExtra("Value1", "Reading");
						i.putExtra("Value2"," 600 Lux");
						i.putExtra("Value3","500 Lux");
						i.putExtra("max", 600);
						i.putExtra("min", 500);

					}
					else if(position==3)
					{
						i.putExtra("Value", "Typing");
						i.putExtra("Value1", "Typing");
						i.putExtra("Value2","600 Lux");
						i.putExtra("Value3","500 Lux");
						i.putExtra("max", 600);
						i.putExtra("min", 500);

					}
					else if(position==4)
					{
						i.putExtra("Value", "Filing & Copying");
						i.putExtra("Value1", "Filing & Copying");
						i.putExtra("Value2"," 400 Lux");
						i.putExtra("Value3"," 300 Lux");
						i.putExtra("max", 400);
						i.putExtra("min", 300);

					}
					else if(position==5)
					{
						i.putExtra("Value", "CAD Work Stations");
						i.putExtra("Value1", "CAD Work Stations");
						i.putExtra("Value2","650 Lux");
						i.putExtra("Value3","500 Lux");
						i.putExtra("max", 650);
						i.putExtra("min", 500);

					}
					else if(position==6)
					{
						i.putExtra("Value", "Reception Desk");
						i.putExtra("Value1", "Reception Desk");
						i.putExtra("Value2","500 Lux");
						i.putExtra("Value3","300 Lux");
						i.putExtra("max", 500);
						i.putExtra("min", 300);

					}
					else if(position==7)
					{
						i.putExtra("Value", "Technical Drawing");
						i.putExtra("Value1", "Technical Drawing");
						i.putExtra("Value2","900 Lux");
						i.putExtra("Value3","750 Lux");
						i.putExtra("max", 900);
						i.putExtra("min", 750);

					}
					
				} catch (RuntimeException r) {
				}
				startActivity(i);
				// Replaces the default transition with the two slide animations, applied to the
				// start just above.
				OfficeList.this.overridePendingTransition(R.anim.slide_right, R.anim.layout_top_to_bottom_slide);
	       }
	       });

		
		}
	/**
	 * Starts Lux with no extras, so no task or range is passed.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) { 

		startActivity(new Intent(this, Lux.class));

        } 
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this list; the explicit start then brings the menu back
		// as a new instance.
		super.onBackPressed();
		Intent intent=new Intent(OfficeList.this,LuxLevels1.class);
		startActivity(intent);
		finish();
	}
}
