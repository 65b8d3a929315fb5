/*
 * Shows the details of one scanned code and offers actions on it. onCreate takes the text either
 * from the launching intent, right after a scan, or from the list entry chosen in Model. It then
 * has CustomParser fill its static fields (data_in, actionsArr, action1..3, tel, geo, email, name,
 * type). The action list is built from those fields, and a row tap runs the matching intent,
 * clipboard copy or toast. State is shared through statics with MainActivity (justnow, justnowHis,
 * settingsAr) and CustomList.select. Three seconds after opening, the text scrolls slowly on its
 * own until the user touches it or the activity pauses.
 */
package com.syderix.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Deprecation is suppressed because the pre-Honeycomb branches use the old
 * android.text.ClipboardManager.
 */
@SuppressWarnings({ "deprecation" })
public class CustomListPreview extends Activity {
	
    public static String[] share;
    public static String share_raw;
    // Holds the raw scanned text that copy() and share() send; it is set in onCreate only when
    // loading succeeds.
    public static String share_raw2 = "";
    public static String share_raw_original = "";
    // Static, so these values stay from the last opened item until onCreate overwrites them.
    private static String scanData;
	private static String scanDataUpper;
	private static String time;
	// Current vertical scroll offset in pixels, raised by one on each timer tick.
	private static Integer line=0;
	private static boolean ISPREMIUM;
	// Set by a touch, so a touch during the first three seconds stops the delayed runnable from
	// starting the timer at all.
	private boolean timerBlocked=false;

	public static Cursor c;
	ListView listView ;
	CountDownTimer timer;
	
	
	public static String url="";
	public static String name="";
	public static String email="";
	public static String tel="";
	public static String geo="";
	public static String text="";
    
    // Reads the "ISPREMIUM" flag from the "SETTINGS" preferences; if the key is missing it
    // defaults to false, so banners are shown.
    private void checkPremium(){
		    SharedPreferences pref = getSharedPreferences("SETTINGS", 0);
  	      boolean premium = pref.getBoolean("ISPREMIUM", false);
    	  if (!premium) {
    		  ISPREMIUM=false;
    		  
    	  }
    	  else{
    		  ISPREMIUM=true;
    	  }
	}
    
    @SuppressLint("DefaultLocale")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.custom_list_preview);
            // The action bar, and its up arrow, exists only from Honeycomb on; pressing it is
            // handled in onOptionsItemSelected.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            	getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            checkPremium();
            AdView adView = (AdView) this.findViewById(R.id.admob_banner);

	    	// Non-premium users get a banner request. Premium users get the view set to GONE, so
	    	// it takes no layout space at all.
	    	if (!ISPREMIUM){
    			Log.e("Ads", String.valueOf(ISPREMIUM));

    			 AdRequest adRequest = new AdRequest.Builder().build();
	   		     adView.loadAd(adRequest);
	    	}
	    	else {
    			Log.e("Ads", String.valueOf(ISPREMIUM));

	    		adView.setVisibility(View.GONE);
	    	}
	    	
	    	
            boolean error=false;

	    	// After a fresh scan the data comes from the intent, and Model.Items is replaced by a
	    	// single item with id 1. select is set to 0, so select+1, the lookup used in the other
	    	// branch, points at that same item.
	    	if (MainActivity.justnow){
	    				try{
						    // If there are no extras, getExtras() returns null and the
						    // NullPointerException lands in the catch below.
						    scanData=getIntent().getExtras().getString("scan_data");
						    time=getIntent().getExtras().getString("time");
						    CustomList.select=0;
						    Model.Items= new ArrayList<Item>();
						    Model.Items.add(new Item(1, scanData," ",CustomParser.detectType(scanData),scanData));
	    				}
	    				catch (Exception e) {
	   
	    					// CLEAR_TOP brings the existing MainActivity forward and removes the
	    					// activities above it.
	    					Intent i = new Intent(this, MainActivity.class);  
	    			        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			        startActivity(i);
	    			        error=true;
	    				}
						MainActivity.justnowHis=true; // for the intent to return properly in case it's set to go straight to the browser
	    	}	    	
	    	
	    	else{
	    		try{
					 // Opened from history, so the zero-based list selection is offset by one to
					 // form the id passed to GetbyId.
					 scanData=Model.GetbyId(CustomList.select+1).scan_data;
					 time=Model.GetbyId(CustomList.select+1).time;
					 // CustomParser reads its input from the static data as well as from the
					 // argument, so data is set before detectType runs.
					 CustomParser.data=scanData;
					 CustomParser.detectType(scanData);
	    		}
	    		catch (Exception e) {
					Intent i = new Intent(this, MainActivity.class);  
	    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(i);
	    			error=true;
	    			this.finish();
					 }
	    	}
	    	// On either failure scanData may be null, so all setup below, including
	    	// scanData.toUpperCase(), is skipped.
	    	if(!error){
	    	
	    	share_raw_original=scanData;
            scanDataUpper = scanData.toUpperCase();            

            share_raw2 = scanData;
            TextView textview = (TextView) findViewById(R.id.textView11);
            TextView textviewtime = (TextView) findViewById(R.id.textView2);
            


            
            final ScrollView scroller = (ScrollView)findViewById(R.id.scroller);
            
            textviewtime.setText(time);
            
            // getReady relies on the detectType call made in whichever branch ran above. Only
            // after it returns are the title, data_in and actionsArr read.
            CustomParser parser = new CustomParser(); 
            parser.getReady(this);
            setTitle(parser.getBarTitle());
            
            textview.setText(CustomParser.data_in);
            listView = (ListView)findViewById(R.id.actionsTable);
            // Rows are drawn from actionsArr, and the click position i indexes that same array.
            // The adapter and the handler therefore have to see the same array.
            ListAdapter adapter = new ActionAdapter(this,R.layout.custom_list_row,CustomParser.actionsArr);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    // Each row carries a string key matched by equals; a key with no branch does
                    // nothing.
                    String action =CustomParser.actionsArr[i];
                	
                	if(action.equals("link_open")){
        				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.action1)));
                	}
            		else if(action.equals("share")){
            			 Intent sendIntent = new Intent();
            		        sendIntent.setAction(Intent.ACTION_SEND);
            		        sendIntent.setType("text/plain");
            		        // The subject is the title that getReady produced, and the body is the
            		        // parsed text rather than the raw scan.
            		        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
            		        sendIntent.putExtra(Intent.EXTRA_TEXT, CustomParser.data_in);
            		        startActivity(Intent.createChooser(sendIntent,getString(R.string.share)));
					}
                	else if(action.equals("text_copy")){
                		// ClipData exists from API 11 on; older devices take the deprecated text
                		// clipboard. The "" + prefix turns a null into the text "null" instead of
                		// throwing.
                		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                			ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		ClipData clip = ClipData.newPlainText("label",
            		        "" + CustomParser.data_in);
                    		clipboard.setPrimaryClip(clip);
                    	}
                    	else {
                    		android.text.ClipboardManager clipboard =(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		clipboard.setText(""+CustomParser.data_in);
                    	}
                   
						Toast toast = Toast.makeText(
								getApplicationContext(),
								R.string.text_copied, Toast.LENGTH_SHORT);
						toast.show();
                	}
                	else if(action.equals("raw")){
                		Intent rawIntent = new Intent(getApplicationContext(),RawOutput.class);
            			startActivity(rawIntent);

                	}
                	else if(action.equals("email_send")){
        				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.actionemail)));

                	}
                	else if(action.equals("call_make")){
                		// Only numbers longer than three characters open the dialer. For example,
                		// "123" shows clp_msg1, while "1234" opens tel:1234. ACTION_VIEW fills in
                		// the dialer but does not place the call.
                		if (CustomParser.tel.length()>3){
            				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+CustomParser.tel)));

                    	}
                    	else{
        					Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.clp_msg1), Toast.LENGTH_LONG);
                        	toast.show();
                    	}
                	}
                	else if(action.equals("geo_find")){
                		// Unlike call_make, a location of three characters or fewer is ignored
                		// with no message.
                		if (CustomParser.geo.length()>3){	
                    		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("geo:"+CustomParser.geo)));
                    	}

                	}
                	else if(action.equals("google_search")){
        				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.actionweb)));

                	}
                	else if(action.equals("product_search")){
                		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.action2)));

                	}
                	else if(action.equals("wifi1_copy")){
                		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                			ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		ClipData clip = ClipData.newPlainText("label",
            		        "" + CustomParser.action1);
                    		clipboard.setPrimaryClip(clip);
                    	}
                    	else {
                    		android.text.ClipboardManager clipboard =(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		clipboard.setText(""+ CustomParser.action1);
                    	}
                    	Toast toast = Toast.makeText(getApplicationContext(), R.string.text_copied, Toast.LENGTH_SHORT);
    					toast.show();
                	}

                    else if(action.equals("wifi2_copy")){
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        	ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		ClipData clip = ClipData.newPlainText("label",
            		        "" + CustomParser.action2);
                    		clipboard.setPrimaryClip(clip);
                    	}
                    	else {
                    		android.text.ClipboardManager clipboard =(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		clipboard.setText(""+ CustomParser.action2);
                    	}
                    	Toast toast = Toast.makeText(getApplicationContext(), R.string.text_copied, Toast.LENGTH_SHORT);
    					toast.show();
                	}
                	else if(action.equals("sms_send")){
        				// action1 is used both as the smsto: address and as the "address" extra,
        				// and action2 becomes the message body.
        				Intent intent = new Intent(Intent.ACTION_VIEW);
        				intent.putExtra("address", CustomParser.action1);
        				intent.putExtra("sms_body", CustomParser.action2);
        				intent.setData(Uri.parse("smsto:"+CustomParser.action1));
        				startActivity(intent);
                	}
                	else if(action.equals("contact_copy")){
                		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                			ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		ClipData clip = ClipData.newPlainText("label", "" +  CustomParser.action3);
                    		clipboard.setPrimaryClip(clip);
                    	}
                    	else {
                    		android.text.ClipboardManager clipboard =(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    		clipboard.setText(""+ CustomParser.action3);
                    	}
                    	Toast toast = Toast.makeText(getApplicationContext(), R.string.text_copied, Toast.LENGTH_SHORT);
    					toast.show();

                	}
                	else if(action.equals("contact_add")){
                		// Adding a contact needs at least one of name, email or tel to be two
                		// characters or longer. If all three are empty or one character, clp_msg2
                		// is shown instead.
                		if (CustomParser.name.length()<2 && CustomParser.email.length()<2 && CustomParser.tel.length()<2){
        						Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.clp_msg2), Toast.LENGTH_LONG);
                            	toast.show();
        					
        			}
        			
        			else{
        				 // The phone number goes in the tel: URI of the show-or-create contacts
        				 // action, and email and name go in as extras.
        				 Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT",Uri.parse("tel:"+CustomParser.tel));
        				 intent.putExtra("email",CustomParser.email);
        				 intent.putExtra("name",CustomParser.name);
        				 intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        				 startActivity(intent);
        			}
					}
                	else if (action.equals("wifi_settings")){
        				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                	}

                	
                }
            });
 
		    // The item is opened automatically only after a fresh scan, which set justnowHis
		    // above, and only when settingsAr[1] is "1". Both flags are cleared first, so opening
		    // this screen again later does not launch the item a second time.
		    if (MainActivity.justnowHis && MainActivity.settingsAr[1].equals("1")){
		    	MainActivity.justnow=false;
		    	MainActivity.justnowHis=false;
		    	
		    	// Types below 2 open actionweb, and type 2 opens data_in itself as a URI; any
		    	// other type opens nothing.
		    	if (CustomParser.type<2){
		    		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.actionweb)));
		    	}

		    	if (CustomParser.type==2){
		    		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(CustomParser.data_in)));
		    	}
		    	
		    }
		    
		    // line is static, so without this reset a second opening would start the scroll at the
		    // previous offset.
		    line=0;
		    timerBlocked=false;
	    	// Waits three seconds, then the timer ticks every 25 ms for 50000 ms. That is up to
	    	// 2000 ticks, so the text moves down by at most about 2000 pixels.
	    	scroller.postDelayed(new Runnable()
	    	{
	    	    @Override
	    	    public void run()
	    	    {
	    	    	if (!timerBlocked){
	    	    	timer= new CountDownTimer(50000, 25) { // adjust the milli seconds here

	    	            public void onTick(long millisUntilFinished) {
	    	            	scroller.scrollTo(0,line);
	    	            	line++;
	    	            }

	    	            public void onFinish() {
	    	                
	    	            }
	    	        }.start();
	    	    	}
	    	    }
	    	}, 3000);
	    	
	    	
	    	// A touch stops the timer and sets timerBlocked, so scrolling never resumes on this
	    	// instance. Returning false lets the ScrollView still handle the touch, so manual
	    	// scrolling keeps working.
	    	scroller.setOnTouchListener(new OnTouchListener() {
	    			
	    	    @SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
	    	         if (timer!=null)
					    timer.cancel();
	    	         timerBlocked=true;
				    return false;
					
	    	    }


	    	});

	    	}
    }
    

    
    // Takes a View so it can serve as a click handler. It copies the unparsed scan text, not the
    // parsed data_in.
    public void copy(View v){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
    		ClipData clip = ClipData.newPlainText("label",
	        "" + share_raw2);
    		clipboard.setPrimaryClip(clip);
    	}
    	else {
    		android.text.ClipboardManager clipboard =(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
    		clipboard.setText(""+ share_raw2);
    	}
		Toast toast = Toast.makeText(getApplicationContext(), R.string.text_copied, Toast.LENGTH_SHORT);
		toast.show();
    }
    public void share_specific(View v){
    }

    
    // Shares the raw scan text under the activity title, unlike the "share" row, which sends the
    // parsed data_in.
    public void share(View v){
		Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_raw2);
        
        startActivity(Intent.createChooser(sendIntent,getString(R.string.share)));
        
        
    }
    
        @Override
        protected void onPause() {
	        // The timer is cancelled so it stops scrolling once the screen leaves. Only onCreate
	        // starts it, so it does not restart on resume.
	        if (timer!=null)
			    timer.cancel();
        	  super.onPause();
        }    
        
    @Override
    public void onDestroy() {
            super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
            // The up arrow simply finishes this activity, returning to whatever screen launched
            // it.
            case android.R.id.home:
                    finish();
                    return true;
            }
            return super.onOptionsItemSelected(item);
    }
    
}
