/*
 * Scan history screen. populateHistory clears Model.Items, prepareDB fills it from the database
 * rows matching a query (an empty query lists everything), and a new ItemAdapter is set. Each
 * row's stored unix-seconds time becomes a localized date and time string. The search view reloads
 * the list on every text change and restores the full list when it collapses. The options menu can
 * wipe all scans after a confirmation dialog. Tapping a row stores its position in the static
 * select field and opens CustomListPreview.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomList extends Activity{
	ListView listView;
	ItemAdapter adapter;
	/**
	 * Position of the most recently tapped row, set just before CustomListPreview is started.
	 */
	public static int select;
	public static ArrayList<Item> Rows; 
	public static Cursor c;
	DataBaseAdapter db;
	/**
	 * Running counter passed as each Item's first argument. populateHistory does not reset it, so
	 * every caller sets it to 0 first and numbering restarts at 1.
	 */
	private static int count;
	Context context;
	private static  boolean ISPREMIUM =false ;

	private void checkPremium()
	{ SharedPreferences sheredpref=getSharedPreferences("SETTINGS", Activity.MODE_PRIVATE);
 	boolean premium=sheredpref.getBoolean("ISPREMIUM", false);
 		if(premium==false){
 			ISPREMIUM=false; 
    	}else ISPREMIUM=true;
 	
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		count = 0;
		super.onCreate(savedInstanceState);
        context = CustomList.this;
        db = new DataBaseAdapter(this);
		setContentView(R.layout.custom_list);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		checkPremium();
		final AdView mAdView = (AdView) this.findViewById(R.id.admob_banner);
        if (ISPREMIUM == false) {
            Log.e("Ads", String.valueOf(ISPREMIUM));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            Log.e("Ads", String.valueOf(ISPREMIUM));
            mAdView.setVisibility(View.GONE);
        }

		MainActivity.justnow = false;
		MainActivity.justnowHis = true;
		listView = (ListView) this.findViewById(R.id.listView);
		 
        populateHistory();
        
	}
private void populateHistory()
{
	// Replacing the list, not appending to it, stops repeated loads from duplicating rows.
	Model.Items = new ArrayList<Item>();
	prepareDB("");
    
    // The adapter receives strings "1" to "n", one per loaded item. For example, three rows give
    // {"1","2","3"}, so the row count matches Model.Items.
    String[] values = new String[Model.Items.size()];
	for (int i=0; i<values.length; i++) {
		values[i] = Integer.toString(i+1);
	}

	adapter = new ItemAdapter(this, R.layout.custom_list_preview_row, values);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			select=position;
			Intent i= new Intent(getApplicationContext(),CustomListPreview.class);
			startActivity(i);

		}

	});

}

	@Override
	public void onResume()
	{
		super.onResume();
		MainActivity.justnowHis = true;
		// If MainActivity.settingsAr has fewer than two entries, MainActivity is started with
		// CLEAR_TOP. That removes activities above an existing MainActivity instance in the task.
		if (MainActivity.settingsAr.length < 2)
		{
			Intent mainActivity = new Intent(CustomList.this, MainActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainActivity);
		}
	}


	/**
	 * Fills Model.Items from db.GetAllRows(q). Callers clear the list and reset count first;
	 * populateHistory replaces the list.
	 */
	public void prepareDB(String q){
	

		db.open();
		Integer type ;
		c = db.GetAllRows(q);

		String barcode ;
		String time ;
		String data1;
		Integer counter = 0;
				
				while (c.moveToNext())
				{
					// Incremented before the Item is built, so the first row gets number 1.
					count++;
					barcode = c.getString(c.getColumnIndexOrThrow("scan_data"));
					time = c.getString(c.getColumnIndexOrThrow("time"));
					data1  = c.getString(c.getColumnIndexOrThrow("data1"));
					// The "data2" column is read as an int and passed to Item as its type.
					type = c.getInt(c.getColumnIndexOrThrow("data2"));


					// stored time is in unix seconds; format it as date and time for the list
					long unix_timestamp = Long.valueOf(time);
					// Seconds are converted to milliseconds with a long multiplier, which avoids
					// int overflow. For example, "1000" becomes 1,000,000 ms. A non-numeric time
					// string makes Long.valueOf throw NumberFormatException.
					Date date = new Date(unix_timestamp * 1000L); 
					Context applicationContext = CustomList.this;
					java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(applicationContext);
					java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(applicationContext);
					String mediumTime = timeFormat.format(date);
					String mediumDate = dateFormat.format(date);

					Model.Items.add(new Item (count, barcode, mediumDate + " " + mediumTime, type, data1));
			}
				
			// The cursor and database are closed once all rows are read. The static field c keeps
			// pointing at the closed cursor.
			c.close();
			db.close();
		    }

		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // SearchView and action-view expand listeners are only set up on API 14 and above.
	        // Older devices get no search menu.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	            getMenuInflater().inflate(R.menu.history_search, menu);

	            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
	            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

	            menu.findItem(R.id.menu_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

	                @Override
	                public boolean onMenuItemActionExpand(MenuItem item) {
	                    return true;
	                }

	                @Override
	                public boolean onMenuItemActionCollapse(MenuItem item) {
	                	
	            		// Collapsing the search clears the filter by reloading every row with an
	            		// empty query. count is reset so numbering restarts at 1.
	            		Model.Items.clear();
	            		count = 0;
	            		prepareDB("");
	            		
	                    String[] values = new String[Model.Items.size()];
	                	for (int i=0; i<values.length; i++) {
	                		values[i] = Integer.toString(i+1);
	                	}
	                	
	                	ItemAdapter adapter = new ItemAdapter(context, R.layout.custom_list_preview_row, values);
	                	listView.setAdapter(adapter);

	                    return true;
	                }
	            });


	            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

	                @Override
	                public boolean onQueryTextSubmit(String query) {
	                    // Submit does nothing extra, because filtering already happens on each
	                    // text change.
	                    return true;
	                }

	                @Override
	                public boolean onQueryTextChange(String query) {
	                	
	            		// Every keystroke re-queries the database and installs a new adapter built
	            		// from the filtered rows.
	            		Model.Items.clear();
	            		count = 0;
	            		prepareDB(query);
	            		
	                    String[] values = new String[Model.Items.size()];
	                	for (int i=0; i<values.length; i++) {
	                		values[i] = Integer.toString(i+1);
	                	}
	                	
	                	ItemAdapter adapter = new ItemAdapter(context, R.layout.custom_list_preview_row, values);
	                	listView.setAdapter(adapter);

	                    return true;
	                }
	            });
	        }
	        return super.onCreateOptionsMenu(menu);
	    }
  	
  	public void deleteDB() 
    {
    	// This local adapter shadows the field and is opened and closed within this method only.
    	DataBaseAdapter db = new DataBaseAdapter(this);
		db.open();
		db.deleteScans();
		db.close();
		Toast.makeText(getApplicationContext(), R.string.set23, Toast.LENGTH_SHORT).show();

        // Reloads after deleting, which refills Model.Items from the emptied table and shows an
        // empty list.
        populateHistory();

		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId()) {
		case R.id.remove_history:           
            // Deletion only happens from the positive button. The negative button has no listener
            // and just dismisses the dialog.
            new AlertDialog.Builder(this)
            .setTitle(R.string.brset13)
            .setMessage(R.string.brset14)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					deleteDB();
				}
			})
			.setNegativeButton(android.R.string.no, null).show();
            return true;
		// The up arrow enabled in onCreate just finishes this screen.
		case android.R.id.home:
			finish();
			return true;
		}
		
        return super.onOptionsItemSelected(item);
    }
	
}
