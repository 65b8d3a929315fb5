/*
 * Lists four household rooms and opens the Lux screen with the chosen room's name and recommended
 * lux range. It follows the office list's layout of premium check and banner, with Office rows in
 * LuxAdapter below a non-selectable header from its own layout. A click handler keyed on list
 * position opens the Lux screen. Back starts a new category menu, which finished itself when it
 * opened this list.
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

public class ResidentialList extends Activity {
private ListView listView1;
    /**
     * Static; rewritten by checkPremium on each onCreate before the ad branch.
     */
    private static boolean ISPREMIUM;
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
		setContentView(R.layout.activity_residential_list);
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
	    	   new Office(R.drawable.a, "Kitchens"),
	    	   new Office(R.drawable.a, "Lounge"),
	    	   new Office(R.drawable.a, "Toilets"),
	    	   new Office(R.drawable.a, "Bathrooms"),
	    	   
	    	   
	       };
		
	       
		    
	    //listing all madata listitem into adapter 
	    
	     LuxAdapter dataAdapter = new LuxAdapter(this, R.layout.listview_item_row, maindata); 
	      
	     //listing view data into layout
	     
	      
	      listView1 = ( ListView )findViewById(R.id.listView1);
	      
	      // adding header of list view
	      
           View headerView = getLayoutInflater().inflate(R.layout.header_residential, null);
	      // The header takes position 0, so Kitchens is at 1 and Bathrooms at 4.
	      listView1.addHeaderView(headerView, null, false);
	      
	      // adding adapter of list view data list item
	      
	      listView1.setAdapter( dataAdapter );
	       
	       //list view item clicks; position 0 is the header
	       
	       listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override 
	       
	       public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	       {
	    	   // Positions outside 1 to 4 still start Lux, but without extras.
	    	   Intent i=new Intent(ResidentialList.this,Lux.class);
	    	   // Position 0, the header, is added as not selectable, so it opens nothing.
	    	   System.out.println(position);
				// Exceptions while adding extras are swallowed, and Lux still starts.
				try {
					// Each branch puts the room name under Value and Value1, the upper and lower
					// lux text under Value2 and Value3, and the same bounds as ints. Example:
					// position 3 gives Toilet, 150 and 100.
					if(position==1)
		    	   {
		    		   i.putExtra("Value", "Kitchen");
		    		   i.putExtra("Value1", "Kitchen");
		    		   i.putExtra("Value2", "350 Lux");
		    		   i.putExtra("Value3", "300 Lux");
                       i.putExtra("max", 350);
                       i.putExtra("min", 300);

		    	   }
					else if(position==2)
					{
						i.putExtra("Value", "Lounge");
						i.putExtra("Value1", "Lounge");
						i.putExtra("Value2", "400 Lux");
						i.putExtra("Value3", "300 Lux");
						i.putExtra("max", 400);
						i.putExtra("min", 300);

					}
					else if(position==3)
					{
						i.putExtra("Value", "Toilet");
						i.putExtra("Value1", "Toilet");
						i.putExtra("Value2", "150 Lux");
						i.putExtra("Value3", "100 Lux");
						i.putExtra("max", 150);
						i.putExtra("min", 100);

					}
					else if(position==4)
					{
						i.putExtra("Value", "Bathroom");
						i.putExtra("Value1", "Bathroom");
						i.putExtra("Value2", "300 Lux");
						i.putExtra("Value3", "150 Lux");
						i.putExtra("max", 300);
						i.putExtra("min", 150);

					}
					
				} catch (RuntimeException r) {
				}
				startActivity(i);
				// Swaps the default transition for the slide animations on the start just above.
				ResidentialList.this.overridePendingTransition(R.anim.slide_right, R.anim.layout_top_to_bottom_slide);
	       }
	       });

		
		}
	@Override
	public void onBackPressed() {
		// super finishes this list; a new category menu is then started in its place.
		super.onBackPressed();
		Intent intent=new Intent(ResidentialList.this,LuxLevels1.class);
		startActivity(intent);
		finish();
	}
}
