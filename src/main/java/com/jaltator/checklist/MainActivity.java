/*
 * Shows the notes from the database as a scrolling list with sorting, live search, per-row
 * reminders, sharing, deletion, move-to-top, and database backup and restore. Each load reads a
 * cursor from DataBaseAdapter into static collections. recordsArr holds note ids in display order,
 * and SparseArrays keyed by id hold each row's ht, bt, data2, data3 and formatted time values.
 * Most changes (sort choice, search text, deletion, reminder edits, restore, settings changes) end
 * in updateListView(true) followed by notifyDataSetChanged, often posted on the list after a 100
 * to 300 ms delay. Static flags such as loading, scrollBlockOnce and scrollDown coordinate those
 * reloads with the list's scroll position. Opening a note goes through default preferences:
 * currentNoteId and repeat are written first, then NoteActivity is started.
 */
package com.jaltator.checklist;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.jalnotia.toolbox.R;
import com.jaltator.db.DBExportImport;
import com.jaltator.db.DataBaseAdapter;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Main Application.
 */
public class MainActivity extends Activity  implements ActionBar.OnNavigationListener,ItemAdapter.OnRowClickedListener{

	/** The adapter. */
	ItemAdapter adapter;

	/** The list view. */
	ListView listView;

	/** The recordds arr. */
	public static ArrayList<Integer> recordsArr = new ArrayList<Integer>();

	/** The recordds ht. */
	public static SparseArray<String> recordsHt = new SparseArray<String>();

	/** The recordds bt. */
	public static SparseArray<String> recordsBt = new SparseArray<String>();

	/** The recordds time. */
	public static SparseArray<String> recordsTime = new SparseArray<String>();
	
	/** The recordds notes timestamps. */
	public static SparseArray<Integer> data3 = new SparseArray<Integer>();

	/** The records type. */
	public static SparseArray<Integer> recordsType = new SparseArray<Integer>();

	/** The db. */
	DataBaseAdapter db;

	/** The search title filter. */
	public static String searchTitle = "";

	/** The search body filter. */
	public static String searchBody = "";
	
	/** The contact exists flag. */
	public static boolean ContactExists = false;
	
	/** The check for last update. */
	public static boolean updateListview = false;
	
	/** The check for scrolling status. */
	public static boolean loading = true;
	
	/** The check for scroll down catching last value. */
	public static boolean scrollDown = true;
	
	/** The block for one time novement of scrollover. */
	public static boolean scrollBlockOnce = false;
	
	/** The first ID flag. */
	public static boolean firstID = true;
		
	/** The message las id. */
	public static Integer MsgLasId = 0;
	
	/** The message las insert id. */
	public static Integer MsgLasInsId = 0;
	
	/** The context. */
	Context context;
	
	/** The textview2. */
	TextView textview2;
	
	/** The notification manager. */
	public static NotificationManager mNotificationManager;
	
	/** The Main scroll position. */
	private static Integer scrollPrev = 0;
	
	/** The list position the context menu acts on. */
	private static Integer menuPosition = 0;
	
	/** The font name. */
	public static String fontName = "";
	
	/** The font size. */
	public static Integer fontsize = 0;
	
	/** The open note. */
	public static Integer openNote = 0;
    
    /** The layout. */
    private View mLayout; 
    
    /** The request read write. */
    private static final int REQUEST_READ_WRITE = 1;
    
    /** Permissions required for backup and restore. */
    private static String[] PERMISSIONS_READ_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    
    
    
    /** The premium status. */
	private static boolean ISPREMIUM = false;
	
    
    /** The Interstitial Ad view. */    
    private InterstitialAd mInterstitial;
	
    /**
     * Check premium.
     */
    private void checkPremium(){
    	// Reads the preferences file named SETTINGS in private mode (0). A missing ISPREMIUM key
    	// reads as false, so the static flag becomes true only when the key was stored as true.
    	SharedPreferences settings = getSharedPreferences("SETTINGS", 0);
    	
		if(!settings.getBoolean("ISPREMIUM", false)){
			ISPREMIUM = false;
		}else{
			ISPREMIUM = true;
		}
    }
    
	/** The focus handler. */
    Handler focusHandler = new Handler();
    
    /** The status for restore dialog. */
    AlertDialog resbackDialog = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Kept as a field so the listeners and posted runnables below can reach the activity for
		// preferences, inflation and date formats.
		context = this;

		Log.e("In Main Activity", "on create");
		C.log("onCreate");
		
		// One adapter instance serves the whole activity, and each use below brackets its calls
		// with open() and close().
		db = new DataBaseAdapter(MainActivity.this);

		//LOAD SETTINGS:		
		SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(this);	
		
		// Runs on first launch only, because the "switch" key is absent until this block commits
		// it. 60*60*24*366 = 31,622,400 seconds, so both setting 1 and "expiration" hold the
		// current Unix time in seconds plus 366 days.
		if (!prefz.contains("switch")) {
            db.open();
            db.saveSetting(1, String.valueOf((System.currentTimeMillis() /1000L + 60*60*24*366)));
            db.close();
            SharedPreferences.Editor editor = prefz.edit();
    
            editor.putBoolean("pref1", false);
            editor.putString("pref5", "0");
            editor.putString("fontsize", "0");
            editor.putString("pref2","1000000000");
            editor.putLong("expiration",(System.currentTimeMillis() /1000L + 60 * 60 * 24 * 366));
            // The same seconds sum is cast to int. It is stored unchanged while the sum is at most
            // 2,147,483,647.
            editor.putInt("timeCheck", (int) ((System.currentTimeMillis() /1000L) + 60 * 60 * 24 * 366));
            editor.putBoolean("switch", true);
            // commit() writes synchronously, so these defaults are in place before the font
            // preferences are read further down.
            editor.commit();
        }
		
		setContentView(R.layout.activity_main_checklist);
		// Found before the navigation callbacks, whose selection handler posts on the list.
		listView = (ListView) findViewById(R.id.listView);

		// Puts the action bar in list-navigation mode, so a dropdown of the four sort choices
		// built below replaces the title.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST); 
		
		String[] items = {getString(R.string.sort1),getString(R.string.sort2),getString(R.string.sort3),getString(R.string.sort4)};

		// Draws each dropdown choice with the activity_main_h layout. A recycled convertView is
		// reused, so inflation happens only for new rows, and the text_bottom view is filled from
		// items by position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{ 
				if(convertView == null)
				{
					convertView = getLayoutInflater().inflate(R.layout.activity_main_h, null);
				}

				textview2 = ((TextView)convertView.findViewById(R.id.text_bottom));
				textview2.setText(items[position]);

				return convertView;
			}
		};

		// Registers this activity as the OnNavigationListener, so picking a choice calls
		// onNavigationItemSelected.
		actionBar.setListNavigationCallbacks(adapter, this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        fontName = pref.getString("pref5", ""); 
        // fontsize is written as "0" on first run, so the "24" default applies only when the key
        // is absent. Integer.valueOf throws NumberFormatException if the stored text is not a
        // whole number.
        fontsize = Integer.valueOf(pref.getString("fontsize", "24"));

		// Restores the last saved sort choice, or index 0 when none is stored.
		getActionBar().setSelectedNavigationItem(pref.getInt("sorting", 0));        

		// Builds the first list contents and wires the list listeners, after the sort choice has
		// been restored.
		prepareListView();
		
		checkPremium();
		
	}

	/**
	 * Prepare list view (initial note acquire).
	 */
	@SuppressWarnings("deprecation")
	private void prepareListView() {
		
		// Fills the static collections from scratch, reading rows in the order GetLastRecords
		// returns them.
		db.open();
		
		// The first argument 0 is the value updateListView also passes when it erases. searchTitle
		// and searchBody are the current search filters, empty when no search is active.
		Cursor c = db.GetLastRecords(0,searchTitle,searchBody);
		
		// All six collections are cleared before the cursor is read, so a repeated call does not
		// duplicate ids.
		recordsArr.clear();
		recordsHt.clear();
		recordsBt.clear();
		recordsType.clear();
		data3.clear();
		recordsTime.clear();
		
		while (c.moveToNext()) {				
						
			// Each row is keyed by its _id. recordsArr keeps cursor order for display, while the
			// maps give that id its ht, bt, data3 and data2 values. A repeated id would appear
			// twice in recordsArr but keep only its last values in the maps.
			int k = c.getInt(c.getColumnIndexOrThrow("_id"));
			String ht = c.getString(c.getColumnIndexOrThrow("ht"));
			int t = c.getInt(c.getColumnIndexOrThrow("data2"));
			Integer reminder = c.getInt(c.getColumnIndexOrThrow("data3"));

			recordsArr.add(k);
			recordsHt.put(k,ht);
			recordsBt.put(k,c.getString(c.getColumnIndexOrThrow("bt")));
			data3.put(k,reminder);
			recordsType.put(k,t);

			// The time column holds seconds, and multiplying by 1000 gives milliseconds for Date;
			// for example, 1,500 becomes 1,500,000 ms. The shown text is the locale's medium date,
			// two spaces, then its short time.
			Long tsLong = Long.valueOf(c.getInt(c.getColumnIndexOrThrow("time")))*1000;
			Date d = new Date(tsLong);
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
			DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
			recordsTime.put(k, dateFormat.format(d)+"  "+timeFormat.format(d));

			// After the loop MsgLasId holds the _id of the last row read, or keeps its old value
			// when the cursor is empty. updateListView passes it to GetLastRecords when not
			// erasing.
			MsgLasId = c.getInt(c.getColumnIndexOrThrow("_id"));		
		}
		
		db.close();		

		// The adapter receives recordsArr, the same list that updateListView later clears and
		// refills before calling notifyDataSetChanged.
		adapter = new ItemAdapter(this, R.layout.main_row, recordsArr);
		// Row callbacks from the adapter come back to onRowClicked with a note id.
		adapter.setOnRowClickedListener(this);
		listView.setAdapter(adapter);
			
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			
				// A tap opens the note at that list position.
				openNote(position);
			};

		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pass
			}
			// Each scroll event records the first visible position in scrollPrev and sets
			// scrollDown when the last visible row reaches the end. With first 10, visible 8 and
			// total 18, 18 >= 18 gives true; with first 5, 13 < 18 gives false.
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
				updateListview = true;				
				
				if (updateListview) {					
	
					scrollPrev = firstVisibleItem;
					
					if((visibleItemCount+firstVisibleItem) >= totalItemCount){
						scrollDown = true;
					}else{
						scrollDown = false;
					}	
				}
			}
		});
		
		// Sets loading to false 300 ms after setup. Until then, onQueryTextChange only stores the
		// search text and skips the reload.
		listView.postDelayed(new Runnable() {  
            public void run() {
            	updateListview = true;         
        		loading=false;
            }  
        }, 300);				
		
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		
	}
	
	/**
	 * Update list view.
	 *
	 * @param erase the erase
	 */
	private void updateListView(Boolean erase){
		
		// The row count before the reload; the lists below are the adapter's, so erasing empties it.
		int curpos = adapter.getCount();
		// Erasing empties all six collections so the cursor below rebuilds them; without erase,
		// new rows are appended after the existing ones.
		if(erase){
			recordsArr.clear();
			recordsHt.clear();
			recordsBt.clear();
			recordsType.clear();
			data3.clear();
			recordsTime.clear();
		}
		
		int k= 0;		
		
		db.open();
	
		// With erase, the query starts from 0 as in prepareListView. Otherwise it passes MsgLasId,
		// the last _id of the previous load.
		Cursor c = db.GetLastRecords((erase ? 0 : MsgLasId),searchTitle,searchBody);
		
		// flipFlop records whether the cursor returned at least one row. index and top capture the
		// first visible position and that row's pixel offset, so the view can be put back after
		// the reload.
		boolean flipFlop = false;
		int index = 0;
		int top = 0;
		
		while (c.moveToNext()) {
			
				k = c.getInt(c.getColumnIndexOrThrow("_id"));
				String ht = c.getString(c.getColumnIndexOrThrow("ht"));
				String bt = c.getString(c.getColumnIndexOrThrow("bt"));
				int t = c.getInt(c.getColumnIndexOrThrow("data2"));
				Integer reminder = c.getInt(c.getColumnIndexOrThrow("data3"));

				recordsArr.add(k);
				recordsHt.put(k,ht);
				recordsBt.put(k,bt);
				data3.put(k,reminder);
				recordsType.put(k,t);

				Long tsLong = Long.valueOf(c.getInt(c.getColumnIndexOrThrow("time")))*1000;
				Date d = new Date(tsLong);
				DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
				DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
				recordsTime.put(k,dateFormat.format(d)+"  "+timeFormat.format(d));

				flipFlop = true;
								
				MsgLasId = c.getInt(c.getColumnIndexOrThrow("_id"));
				
				index = listView.getFirstVisiblePosition();
				View v = listView.getChildAt(0);
				// v is null when the list shows no rows, and top is then 0.
				top = (v == null) ? 0 : v.getTop();
		}
		
		c.close();
		
		if(flipFlop){
			
			// Shifts the saved position by the change in row count. With erase the count first
			// drops to 0, so 20 rows before and 20 after keeps index 5 at 5. Appending 10 rows to
			// 20 moves index 5 to 15.
			final int index9 = index + (adapter.getCount()-curpos);
			final int top9 = top;
			
			// The search and collapse handlers set scrollBlockOnce during their reload, so this
			// restore is skipped and their own delayed runnable scrolls to the top instead.
			if(!scrollBlockOnce){				
				// Posted, so it runs after the current message, by which point callers have
				// already called notifyDataSetChanged on the refilled lists.
				listView.post(new Runnable() {
					public void run() {
						
						try{
						
							// An IllegalStateException here is caught and ignored. The list keeps
							// whatever position it had, and loading is not changed.
							listView.setSelectionFromTop(index9,top9);
							
							loading=false;

						}catch(IllegalStateException e){
					
							
						}
					}
				});	
			}
		}
		
	
		db.close();		
		
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();
		
		// Starts NotesService with extra type 1 whenever it is not found running, so each resume
		// restarts it if it has stopped.
		if(!isNotesServiceRunning()){
			C.log("startService");
 		   
 		   Intent service = new Intent(getApplicationContext(), NotesService.class);
	       service.putExtra("type",1);
	       startService(service);
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The "changes" flag is cleared below, so the reload it triggers happens once each time
		// the flag is set.
		if(pref.getBoolean("changes", false)){

			// Runs 250 ms later and clears both search filters unless the search view is on
			// screen, so an active search keeps its text.
			Runnable task1 = new Runnable() {                
				public void run() {                    
					if(searchView != null){
						if(!searchView.isShown()){						
							searchTitle = "";		
							searchBody = "";
						}
					}else{
						searchTitle = "";		
						searchBody = "";
					}
				}
	    	};          
	        
	    	focusHandler.postDelayed(task1, 250);
	    	
	        SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("changes", false);
			editor.commit();
			
			// Rereads the font settings so the reloaded rows use any new values.
			fontName = pref.getString("pref5", ""); 
	        fontsize = Integer.valueOf(pref.getString("fontsize", "24"));		
	        
	        // The full reload runs at 300 ms, after the 250 ms filter reset, so its query sees the
	        // cleared filters.
	        listView.postDelayed(new Runnable() {  
	            public void run() {
	            	updateListView(true);
	            	adapter.notifyDataSetChanged();    
	        
	            }  
	        }, 300); 
		}
		
		// Reopen the note after a notification
		if(mNotificationManager!=null){
			
		    // A non-null static manager marks a pending reopen. All notifications are cancelled
		    // and the field is nulled, so this branch runs once each time the field is set.
		    mNotificationManager.cancelAll();		    
		    mNotificationManager = null;		    
		    
	        SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(context).edit();
	        // Writes openNote as the current note with repeat true, whereas a tap in the list
	        // writes false. NoteActivity is then started with no extras.
	        editor1.putInt("currentNoteId", openNote);
	        editor1.putBoolean("repeat", true);
	        editor1.commit();
	        
            Intent note_edit = new Intent(getApplicationContext(), NoteActivity.class);
            startActivity(note_edit);
		}
	}
	
    /**
     * Scans the running services for one whose class name equals NotesService's, asking for up to
     * Integer.MAX_VALUE entries. Returns false when none matches.
     */
    private boolean isNotesServiceRunning() {
    	
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotesService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        
        return false;
    }
	
	
	
	
	/**
	 * Passes the note to NoteActivity through preferences: the id at that list position becomes
	 * currentNoteId and repeat is false. position must lie within recordsArr, or get throws
	 * IndexOutOfBoundsException.
	 */
	private void openNote(Integer position){
		
   	   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
   	   editor.putInt("currentNoteId", recordsArr.get(position));
   	   editor.putBoolean("repeat", false);
   	   editor.commit();
   	   
       Intent note_edit = new Intent(getApplicationContext(), NoteActivity.class);
       startActivity(note_edit);
	}	
	
	 /**
 	 * Removes the notification.
 	 *
 	 * @param v the v
 	 */
 	public void trashNotif(View v) {		
			
		 	 db.open();
			 // The view's tag must hold the numeric note id as text; Integer.valueOf throws
			 // NumberFormatException otherwise.
			 db.resetNotification(Integer.valueOf(v.getTag().toString()));
		     db.close();
			 
	    	 Toast.makeText(getApplicationContext(), getResources().getString(R.string.reRem), Toast.LENGTH_SHORT).show();
	    
	 }
	
    /**
     * On Notification Set DialogThe Function.
     *
     * @param noteID the note id to set notification
     */
    private void notifyWhen(final Integer noteID) {
    	
        // Reads the stored reminder for the note as seconds since the epoch, keeping the last
        // row's data3. The value stays 0 when the cursor has no rows.
        db.open();
		Cursor c = db.getNotification(noteID);
		Long timeCapt = 0l;
		while (c.moveToNext()) {
			timeCapt = c.getLong(c.getColumnIndexOrThrow("data3"));
		}
		db.close();
    	
        // The dialog combines a day wheel and a time picker. The trash icon clears the reminder,
        // and the set button saves the picked moment.
        final View mView = View.inflate(this, R.layout.notify_picker, null);
    	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();    	
    	final TimePicker tp = (TimePicker) mView.findViewById(R.id.time_picker);
    	final NumberPicker np = (NumberPicker) mView.findViewById(R.id.when_picker);
    	ImageView trash = (ImageView) mView.findViewById(R.id.trash_notif);
    	trash.setTag(noteID);

    	
        // Sets up 366 wheel entries, indexes 0 to 365: today, tomorrow, then the next 364 days.
        np.setMinValue(0);
        np.setMaxValue(365);
 
    	// Parallel arrays indexed like the wheel hold the year, zero-based month and day of month
    	// for each offset, so the set button can rebuild the chosen date.
    	final int[] dyearf = new int[366];
    	final int[] dmonthf = new int[366];
    	final int[] ddayf = new int[366];
        int dayf=0;
        final Date[] datef = new Date[366];
    	
    	Calendar cs = Calendar.getInstance();
     	String[] sf = new String[366];
     	
         sf[0] = getResources().getString(R.string.today);
     	datef[dayf]=cs.getTime();
    	dyearf[dayf] = cs.get(Calendar.YEAR);
    	dmonthf[dayf] = cs.get(Calendar.MONTH);
    	ddayf[dayf] = cs.get(Calendar.DAY_OF_MONTH);
 		
        // Each step moves cs one day forward, so index i is today plus i days. DAY_OF_YEAR carries
        // over into the next year.
        cs.add(Calendar.DAY_OF_YEAR, 1);
        sf[1] = getResources().getString(R.string.tomorrow);
        dayf++;
    	datef[dayf]=cs.getTime();
    	dyearf[dayf] = cs.get(Calendar.YEAR);
    	dmonthf[dayf] = cs.get(Calendar.MONTH);
    	ddayf[dayf] = cs.get(Calendar.DAY_OF_MONTH);
    	
    	for(int iii=2;iii<366;iii++){
    		
    		cs.add(Calendar.DAY_OF_YEAR, 1);
    		// Labels from index 2 onward use a weekday, month, day and year pattern in the default
    		// locale.
    		sf[iii] = new SimpleDateFormat("EEEE, MMM d, yyyy").format(cs.getTime());
    		
    		datef[iii]=cs.getTime();
        	dyearf[iii] = cs.get(Calendar.YEAR);
        	dmonthf[iii] = cs.get(Calendar.MONTH);
        	ddayf[iii] = cs.get(Calendar.DAY_OF_MONTH); 		
    	}
    	
		// Only a positive stored time presets the pickers. With 0, the time picker keeps its own
		// default and the wheel stays at today.
		if(timeCapt>0){			
			
			Calendar timeCaptured = Calendar.getInstance();
			// Converts the stored seconds to milliseconds for the Calendar.
			timeCaptured.setTimeInMillis(timeCapt*1000);
			
			tp.setCurrentHour(timeCaptured.get(Calendar.HOUR_OF_DAY));
			tp.setCurrentMinute(timeCaptured.get(Calendar.MINUTE));
			
			C.log("H:" + timeCaptured.get(Calendar.HOUR_OF_DAY)+"M:" + timeCaptured.get(Calendar.MINUTE)+"Y:"+timeCaptured.get(Calendar.YEAR)+"M:"+timeCaptured.get(Calendar.MONTH)+"D:"+timeCaptured.get(Calendar.DAY_OF_MONTH));
    		
			Calendar pickerDay = Calendar.getInstance();
			
			// Walks the same 366 days from today and selects the offset whose year, month and day
			// match the stored time. A stored day outside that span, such as yesterday, leaves the
			// wheel at 0.
			for(int x = 0; x < 366; x++){		    			    			
				if ((pickerDay.get(Calendar.YEAR) == timeCaptured.get(Calendar.YEAR)) && (pickerDay.get(Calendar.MONTH) == timeCaptured.get(Calendar.MONTH)) && (pickerDay.get(Calendar.DAY_OF_MONTH) == timeCaptured.get(Calendar.DAY_OF_MONTH))){
		    		np.setValue(x);
		    	}
		    	pickerDay.add(Calendar.DAY_OF_YEAR, 1);
			}
			
		}

        // The wheel range 0..365 already matches the 366 labels, which NumberPicker needs before
        // displayed values are set.
        np.setDisplayedValues(sf);
        
        // Clears the stored reminder, closes the dialog and reloads the whole list so the row
        // shows the change.
        trash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	db.open();
                db.resetNotification(noteID);
                db.close();
                
	        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.reRem), Toast.LENGTH_SHORT).show();
                			    	
	    		alertDialog.dismiss(); 
	    		
	    		updateListView(true);
				adapter.notifyDataSetChanged(); 
	    		
			}
		});
        

        mView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	// Builds the date from the arrays at the wheel's index and the hour and minute
		    	// from the time picker. For example, index 1 at 08:30 gives tomorrow at 08:30 in
		    	// the default time zone. The month is passed back zero-based, as Calendar returned
		    	// it.
		    	Calendar c = new GregorianCalendar(dyearf[np.getValue()],dmonthf[np.getValue()],ddayf[np.getValue()],tp.getCurrentHour(),tp.getCurrentMinute());
		    	C.log("H:" + tp.getCurrentHour().toString()+"M:" + tp.getCurrentMinute().toString()+"Y:"+dyearf[np.getValue()]+"M:"+dmonthf[np.getValue()]+"D:"+ddayf[np.getValue()]);
		    	// Converts to epoch seconds, the same unit read back from data3 above.
		    	Long stamp = c.getTimeInMillis()/1000;
		    	C.log("Picked time:"+stamp);
		    			    		    	
		    	long now = System.currentTimeMillis() /1000L;
		    	
		    	// A time in the past clears the reminder
		    	if(now > stamp){
		    		// Saving 0 is what the preset check reads as no reminder. With now at 1,000
		    		// and a stamp of 900 the result is 0, while a stamp equal to now is kept.
		    		stamp = 0l;
		    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.reNo),Toast.LENGTH_SHORT).show();
	    		}else{
	    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.reSet),Toast.LENGTH_SHORT).show();
	    		}
		    	
		    	db.open();
                db.saveNotification(noteID,stamp);
                db.close();
			    	
	    		alertDialog.dismiss(); 
	    		
	    		updateListView(true);
				adapter.notifyDataSetChanged(); 
	    		
			}
		});
        

    	alertDialog.setView(mView);
    	alertDialog.show();

    }

	
    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Stores the row's list position as each item's group id, so onContextItemSelected can
		// find the row again. Item ids 0 to 4 map to open, reminder, move to top, share and
		// delete.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		menu.setHeaderTitle(R.string.edAction );
		menu.add(info.position, 0, 0, R.string.edOpen);
		menu.add(info.position, 1, 1, R.string.edNotify);
		menu.add(info.position, 2, 2, R.string.edTop);
		menu.add(info.position, 3, 3, R.string.share);
		menu.add(info.position, 4, 4, R.string.edDelete);
		
	}
	
	/**
	 * Move record to the top.
	 *
	 * @param i the i
	 */
	private void moveTop(Integer i){
		// Converts the list position to a note id, has the database move that record, then reloads
		// the whole list 300 ms later.
		db.open();
		db.moveTop(recordsArr.get(i));
		db.close();
		
		listView.postDelayed(new Runnable() {  
            public void run() {
            	updateListView(true);
            	adapter.notifyDataSetChanged();          
            }  
        }, 300);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		// The group id is the list position set in onCreateContextMenu.
		if (menuItem.getItemId() == 0) {
			openNote(menuItem.getGroupId()); 	
		}
		else if (menuItem.getItemId() == 1) { 
			// The reminder dialog takes the note id, not the position.
			notifyWhen(recordsArr.get(menuItem.getGroupId()));					
		} 
		else if (menuItem.getItemId() == 2) { 
			
			// Kept in a field because the confirmation callback reads it after this method has
			// returned.
			menuPosition = menuItem.getGroupId();
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			
			// Only sort choice 0 allows a move to the top without asking; any other choice first
			// asks the user to switch to 0.
			if(pref.getInt("sorting", 0) != 0){
			
        		new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.warning)
			    .setMessage(R.string.edTopMsg)
			    .setIcon(R.drawable.ic_dialog_alert)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            
			        	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			    		editor.putInt("sorting", 0);
			    		editor.commit();			
			    			
						// Sets the dropdown to 0 to match the stored preference before the move
						// runs.
						getActionBar().setSelectedNavigationItem(0); 
						
						moveTop(menuPosition);     	
			        	
			    	}
			     })
			    .setNegativeButton(android.R.string.no, null).show();
			}else{
				
				moveTop(menuPosition);     	
				
			}
			
		} 
		else if (menuItem.getItemId() == 3) { 
		    //share via

			String desc = "";
			
			db.open();
			Cursor c = db.getRecord(recordsArr.get(menuItem.getGroupId()));
			// desc stays empty when the record is not found, and an empty file is then written and
			// shared.
			if (c.moveToFirst()) desc = c.getString(c.getColumnIndexOrThrow("bt"));
			c.close();
			db.close();

            
            // The note body is written to ListKeeper/note.txt on external storage and shared as a
            // content Uri. A failed write is only printed, and nothing is shared.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ListKeeper/");
            // mkdir creates only the ListKeeper folder itself, so the external storage root must
            // already exist.
            if (!folder.exists()) {
                folder.mkdir();
            }
           
            FileWriter fw = null;
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ListKeeper/"+"note.txt";
            
			try {
				// FileWriter replaces any earlier note.txt, so each share overwrites the previous
				// file.
				fw = new FileWriter(filePath);

		        BufferedWriter bw = new BufferedWriter(fw);
		        bw.write(desc);
		        bw.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Returning true still marks the menu event as handled, even though nothing is
				// shared.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			} 
	        
			//Prepare share intent
	        Uri uri = FileProvider.getUriForFile(this, C.PACKAGE_NAME + ".fileprovider", new File(filePath));
	        
			// The authority must match a FileProvider declared for the app, or getUriForFile
			// throws IllegalArgumentException. FLAG_GRANT_READ_URI_PERMISSION lets the receiving
			// app read that Uri.
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.setType("text/txt");
			// createChooser shows the app picker each time instead of using a saved default.
			startActivity(Intent.createChooser(share, getResources().getString(R.string.share))); 
			
        	File textFile = new File(filePath);
			
        	textFile.exists();
			
		}
		else if (menuItem.getItemId() == 4) { 			

			// Saved for the confirmation callback below, which runs after this method returns.
			menuPosition = menuItem.getGroupId();
			
    		new AlertDialog.Builder(this)
		    .setTitle(R.string.warning)
		    .setMessage(R.string.removeRec)
		    .setIcon(R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            		    	
		    		db.open();
		    		// The note id is looked up from recordsArr before the entry is removed from
		    		// it.
		    		db.deleteRecord(recordsArr.get(menuPosition));
		    		db.close();
		    		
		    		// The cast to int makes this call remove(int index) rather than
		    		// remove(Object), so the entry at list position menuPosition is dropped and not the
		    		// first element equal to that number.
		    		recordsArr.remove((int) menuPosition);
					
		    		// The full reload 300 ms later rebuilds every collection from the database,
		    		// after the deletion.
		    		listView.postDelayed(new Runnable() {  
			            public void run() {
			            	updateListView(true);
			            	adapter.notifyDataSetChanged();
			            }  
			        }, 300);
		
		    	}
		     })
		    .setNegativeButton(android.R.string.no, null).show();
		    

		} 
		else { 			
			menuItem.getItemId();
		}
		
		return true;
	}

	
	 /** The search view. */
 	private static SearchView searchView = null;
	 
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_checklist, menu);	
		
		// The menu item at index 1 is hidden while the search field is expanded and shown again
		// when it collapses.
		final MenuItem searchItem = menu.getItem(1);			
		
		// Search wiring runs only on API level 14 and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			
            SearchManager searchManager =
            (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            searchView =
            (SearchView) menu.findItem(R.id.search).getActionView();
            // Ties the SearchView to this activity's searchable configuration from SearchManager.
            searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

            // Detect SearchView close
            menu.findItem(R.id.search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                        searchItem.setVisible(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                		
                		// Collapsing clears both filters and the load markers, then reloads the
                		// unfiltered list.
                		searchTitle = "";			        		
                		searchBody = "";
                		
		        		scrollPrev = 0;
		        		MsgLasId = 0;
		        		
                        searchItem.setVisible(true);
                        

                        
                        // Blocks the position restore in updateListView; the runnable below lifts
                        // the block and jumps to the top after 300 ms.
                        scrollBlockOnce = true;
                        
                        updateListView(true);
						adapter.notifyDataSetChanged();
				        
				        scrollDown = false;
                        
                        listView.postDelayed(new Runnable() {  
				            public void run() {
				            	scrollBlockOnce = false;
				            	
				            	listView.setSelectionFromTop(0, 0);				            	
				            	
				            }  
				        }, 300);
                    return true;
                }
            });

            SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() 
            {
            	 @Override
                 public boolean onQueryTextChange(String newText) {

	        		// The same text is used for both the title and body filters, and every
	        		// keystroke resets the load and scroll markers.
	        		searchTitle = newText;			        		
	        		searchBody = newText;
	        		
	        		MsgLasId = 0;	        		
	        		scrollPrev = 0;
	        		scrollDown = false;
	        		
	        		// While loading is still true, during the first 300 ms after prepareListView,
	        		// the text is only stored and the next reload uses it.
	        		if(!loading){	        		
	        			scrollBlockOnce = true;
	        			
	        			updateListView(true);
						adapter.notifyDataSetChanged();
						
	        			listView.postDelayed(new Runnable() {  
				            public void run() {
				            	scrollBlockOnce = false;
				            	
				            	listView.setSelectionFromTop(0, 0);				            	
				            }  
				        }, 300);
					}

	        		
	                return true;
                 }


	             @Override
		         public boolean onQueryTextSubmit(String newText) {


		             // Submit does nothing more, because results already update on each text
		             // change.
		             return true;
		         }

	        }; 
        	  
	         searchView.setOnQueryTextListener(textChangeListener);
	 	}
		
		return true;
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.newnote:
			
	   	   	SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(context).edit();
	   	   	// currentNoteId 0 is what this screen writes for a new note, while list rows write
	   	   	// their _id.
	   	   	editor1.putInt("currentNoteId", 0);
	   	   	editor1.commit();
	   	   	
			Intent intent1 = new Intent(getApplicationContext(), NoteActivity.class); 
		    startActivity(intent1);
		    
			break;
			
		case R.id.restore:
			// Both storage permissions must be granted before the backup or restore choice
			// appears; otherwise only the permission request is made and no dialog opens.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED	) {
			
				// resbackDialog is kept so backupDialog and restoreDialog can dismiss it. The
				// positive button starts a backup and the negative button starts a restore.
				resbackDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.edAction)
				.setIcon(R.drawable.bar_backup)
              .setPositiveButton(R.string.backup, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
              		//Export db
                  	MainActivity.this.backupDialog();
                  }

              })
              .setNegativeButton(R.string.restore, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

              		//Import db
                  	MainActivity.this.restoreDialog();
                  }

              })
              .show();

			}else{
				requestReadWritePermissions(); 
			}
          break;
          
		case R.id.settings:
			
			//Open Settings
			Intent intent = new Intent(getApplicationContext(), Settings.class);
			startActivity(intent);
			
			break;


		case R.id.search:

			return true;			

		default:
			// Any other id, including the home/up button enabled in onCreate, finishes the
			// activity before the default handling runs.
			finish();
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	/**
	 * Request read and write permissions.
	 */
	private void requestReadWritePermissions() {
        
        ActivityCompat.requestPermissions(this,
                PERMISSIONS_READ_WRITE,
                REQUEST_READ_WRITE);
    }
	
	/**
	 * Backup Dialog.
	 */
    private void backupDialog() {
    	
    	// Proceeds only when storage is present. The first dialog is dismissed here, not in the
    	// button handler.
    	if(DBExportImport.SdIsPresent()){
    		
        	resbackDialog.dismiss();
        	
            final View mView = View.inflate(this, R.layout.backup_picker, null);
        	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	
        	//set final fields
        	EditText backupName = (EditText)mView.findViewById(R.id.backup_name);
        	
        	mView.findViewById(R.id.backup_set).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					//Clean up string
					String outPut = (backupName.getText().toString()).replaceAll("[|?*<\":>+\\[\\]/']", "_");

					// An empty name saves nothing and shows the backupNo message. A name of spaces
					// is still accepted, since spaces are not removed.
					if(!(outPut.length()==0)){
				    	//Export file
					    	
				    	DBExportImport dbe = new DBExportImport();
				        	
				    	// exportDb receives the cleaned name.
				    	dbe.exportDb(outPut);
				    	
				    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.backupSaved), Toast.LENGTH_SHORT).show();
					    	
			    	}else{
			    		
			    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.backupNo), Toast.LENGTH_SHORT).show();
			    		
			    	}
					
			    			
			    		// The dialog closes whether or not a backup was written.
			    		alertDialog.dismiss();
			    		
					}
				});
        	
        	
        	alertDialog.setView(mView);
        	alertDialog.show();
    	}else{
        	
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.sdNo), Toast.LENGTH_SHORT).show();	
        	
        }
    }
    
	/**
	 * Restore Dialog.
	 */
    private void restoreDialog(){

	    	//Close resback dialog
	    	resbackDialog.dismiss();
	    	
        	// resbackDialog has already been dismissed, so it closes even when storage is missing.
        	if(DBExportImport.SdIsPresent()){
        		
        		// Get the database directory
     		    File dirFiles = DBExportImport.DATABASE_DIRECTORY;
     		    
     		    // Creates the backup directory if it is absent, so the listing below reads an
     		    // existing folder, which is empty in that case.
     		    if (!dirFiles.exists()) {
     		        dirFiles.mkdirs();
     		    }
     		    
     		   // Collects every .db file under the directory, including those in subfolders.
     		   List<File> dbFiles = getListFiles(DBExportImport.DATABASE_DIRECTORY);

     		   if(dbFiles.size()==0){
     		    	
     		    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.restoreNo), Toast.LENGTH_SHORT).show();
     		    	
     		    }else{
     		    	
     		    	final View mView = View.inflate(this, R.layout.restore_picker, null);
     		    	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
     		    	final NumberPicker np = (NumberPicker) mView.findViewById(R.id.restore_picker);
     		    	
     		    	// files keeps full paths for the restore and trash actions, while fileName
     		    	// keeps the wheel labels at the same indexes.
     		    	final String[] files = new String[dbFiles.size()];
     		    	final String[] fileName = new String[dbFiles.size()];
     		    	   		    	
     		    	for(int x=0;x<dbFiles.size();x++){
     		    		files[x] = String.valueOf(dbFiles.get(x));
     		    		
 		    			String s = files[x];
 		    			
 		    			// The label is the text after the last '/' with its last extension cut
 		    			// off, so /x/backup.db gives backup.
 		    			int i = s.lastIndexOf('/');
 		    			
 		    			String newname = s.substring(i+1, s.length());
 		    			String finalfile = newname.substring(0,newname.lastIndexOf('.'));
 		    			
 		    			//Convert to timestamp
 		    			if(finalfile.matches("[0-9]{1,18}") && finalfile.length() > 2){
 		    				Long restoreTime = Long.valueOf(finalfile)*1000;
 		    				Date d = new Date(restoreTime);
 		    			    DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
 		    			    DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
 		    				finalfile = dateFormat.format(d)+"  "+timeFormat.format(d);
 		    			}
 		    			
 		    			if(finalfile != null){
 		    				fileName[x] = finalfile;
 		    				files[x] = s;
 		    			}
 		    			
     		    	}
     		    	
 		    		np.setMinValue(0);
 		    		// The wheel covers exactly the list indexes 0 to size-1.
 		    		np.setMaxValue(dbFiles.size()-1);
 		    		np.setDisplayedValues(fileName);
 		    		
 		    		mView.findViewById(R.id.restore_set).setOnClickListener(new View.OnClickListener() {
 						public void onClick(View v) {
 							C.log("Restoring Notes");
 	     		    		
 	     		    		alertDialog.dismiss();
 	     		    		
 							// The wheel value indexes files, so the full path of the shown entry
 							// is passed on.
 							confirmRestore(files[np.getValue()]);				    			
 						}
 					});
 		    		
 		    		mView.findViewById(R.id.restore_trash).setOnClickListener(new View.OnClickListener() {
 						public void onClick(View v) {
 							C.log("Restore Trash");
 	     		    		
 	     		    		alertDialog.dismiss();
 	     		    		
 							confirmRestoreTrash(files[np.getValue()]);				    			
 						}
 					});
 		    		
 		    		
     				alertDialog.setView(mView);
     		    	alertDialog.show();
 		    	
     		    }
     		    
        	}else{
	        	
	        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.sdNo), Toast.LENGTH_SHORT).show();	
	        	
	        }
        	
    }
    
    /**
     * Warning dialog for removal of the Trash backup file.
     *
     * @param restoreFile the restore file path
     */
    private void confirmRestoreTrash(final String restoreFile){
    	
		new AlertDialog.Builder(this)
		    .setTitle(R.string.edAction)
		    .setMessage(R.string.restoreContTrash)
		    .setIcon(R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            		    	
		        	C.log("RESTORING TRASH");
						
					// Deletes the chosen backup file. The removal message shows only when delete()
					// returns true; otherwise nothing is shown.
					File fdelete = new File(restoreFile);
					if (fdelete.delete()) {
						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.restoreRemoved), Toast.LENGTH_SHORT).show();
		            	
					}
					
		    	}
		    })
		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            		    	
		    	}
		     })
		    .show();
    	
    }
	
    /**
     * Warning dialog for confirming the restore of database.
     *
     * @param restoreFile the restore file path
     */
    private void confirmRestore(final String restoreFile){
    	
		new AlertDialog.Builder(this)
		    .setTitle(R.string.edAction)
		    .setMessage(R.string.restoreCont)
		    .setIcon(R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            		    	
		        	C.log("RESTORING");
					// restoreDb reports success as a boolean, and only on success is the whole
					// list reloaded from the restored data.
					if(DBExportImport.restoreDb(restoreFile)){
						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.restoreSuc), Toast.LENGTH_SHORT).show();
						updateListView(true);
		            	adapter.notifyDataSetChanged();
						
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.restoreNoSuc), Toast.LENGTH_SHORT).show();
					}    					
					
		    	}
		    })
		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            		    	
		    	}
		     })
		    .show();
    	
    }
    
    /**
     * Gets the list of existing backup files.
     *
     * @param parentDir the parent dir
     * @return the list files
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        // Recurses into each subdirectory and keeps files whose names end in .db, in the order
        // listFiles gives them, which is not sorted.
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                if(file.getName().endsWith(".db")){
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }
	
	
	/**
	 * On select grouping option.
	 *
	 * @param itemPosition the item position
	 * @param itemId the item id
	 * @return true, if successful
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Saves the chosen position, 0 to 3, as "sorting", the same value the move-to-top branch
		// checks. The full reload runs 100 ms later.
		editor.putInt("sorting", itemPosition);
		editor.commit();
		
        listView.postDelayed(new Runnable() {  
            public void run() {
            	updateListView(true);
            	adapter.notifyDataSetChanged();
            }  
        }, 100); 
		
		return true;
	}

	/**
	 * On row clicked.
	 *
	 * @param noteId the id of the row's note
	 */
	@Override
	public void onRowClicked(Integer noteId) {
		
		//Re-Notify
		notifyWhen(noteId);
		
		// Runs after notifyWhen has shown the dialog; show() returns without waiting for the user
		// to pick a time.
		C.log("ROW:"+noteId);
	}
	

}
