/*
 * Lets the user add custom expense categories and payment modes, opens separate screens for
 * editing them, and hides the ad banner for premium users. onCreate reads the premium flag from
 * preferences, wires the buttons and opens the DatabaseConnection that the add dialogs later write
 * to. The two add buttons use Activity's managed dialogs: showDialog builds each dialog once in
 * onCreateDialog, and onPrepareDialog rebuilds its content and listeners each time it is shown. A
 * new name is checked against the bundled resource arrays before it is stored, and the connection
 * is closed when the activity is destroyed.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends Activity {

	/**
	 * Opened at the end of onCreate, used by the add dialogs, and closed in onDestroy and
	 * finalize.
	 */
	DatabaseConnection connection;
	/**
	 * Loaded once in onCreate and applied both to this screen's labels and to the dialog views.
	 */
	Typeface tf;
	
	/**
	 * Built-in entries loaded from resources. A new name that matches one of these, ignoring case
	 * and surrounding spaces, is rejected before any database call.
	 */
	String[] catArr,payArr;
	Button addCat,addPM,back,editCat,editPM;
	TextView catLbl,paymodeLbl,titleLbl;
	
	/**
	 * Ids passed to showDialog; onCreateDialog and onPrepareDialog both switch on them.
	 */
	static final int DIALOG_CATEGORY = 1;
	static final int DIALOG_PAYMODE = 2;
	
	private AdView mAdView;
	/**
	 * Static, so every instance of this activity shares it; checkPremium refreshes it on each
	 * onCreate.
	 */
	private static boolean ISPREMIUM;
	
	/**
	 * Copies the "ISPREMIUM" boolean from the private "SETTINGS" preferences into ISPREMIUM. A
	 * missing key counts as not premium.
	 */
	private void checkPremium(){
		SharedPreferences prefs = getSharedPreferences("SETTINGS",MODE_PRIVATE);
		boolean val = prefs.getBoolean("ISPREMIUM", false);
		
		if(!val){
			ISPREMIUM = false;
		}else{
			ISPREMIUM = true;
		}
		
		
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		
		catArr = getResources().getStringArray(R.array.category);
		payArr = getResources().getStringArray(R.array.pay_mode);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		// Check Premium
		checkPremium();

	    // Free users get a banner request. Premium users keep the AdView in the layout, but
	    // setting it to GONE makes it take no space.
	    if(!ISPREMIUM){
		Log.e("Ads",String.valueOf(ISPREMIUM));
	      mAdView = (AdView) findViewById(R.id.adView);
	      AdRequest adRequest = new AdRequest.Builder().build();
	      
	      mAdView.loadAd(adRequest);
	      	    
	    }else{
	    	Log.e("Ads",String.valueOf(ISPREMIUM));
	    	mAdView = (AdView) findViewById(R.id.adView);
	    	mAdView.setVisibility(View.GONE);
	    }
		
		
		catLbl = (TextView)findViewById(R.id.catLabel);
		paymodeLbl = (TextView) findViewById(R.id.paymodeLabel);
		titleLbl = (TextView) findViewById(R.id.txtLabel);
		
		catLbl.setTypeface(tf);
		paymodeLbl.setTypeface(tf);
		titleLbl.setTypeface(tf);
		
		addCat = (Button) findViewById(R.id.addCat);
		editCat = (Button) findViewById(R.id.editCat);
		addPM = (Button) findViewById(R.id.addPM);
		editPM = (Button) findViewById(R.id.editPM);
		
		// The add buttons open dialogs through showDialog, while the edit buttons start separate
		// activities.
		addCat.setOnClickListener(onAddCategory);	
		addPM.setOnClickListener(onAddPaymode);
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		editCat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Settings.this,Edit_Category.class);
				startActivity(i);
				
			}
		});
		
		editPM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Settings.this,Edit_Paymode.class);
				startActivity(i);
				
			}
		});
		
		connection = new DatabaseConnection(Settings.this);
		
		
	}
	
	private OnClickListener onAddCategory = new OnClickListener(){

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_CATEGORY);			
		}
		
	};
	
	private OnClickListener onAddPaymode = new OnClickListener(){

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_PAYMODE);
			
		}
		
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		AlertDialog.Builder builder;
		AlertDialog categoryDialog,paymodeDialog;
		LayoutInflater layoutInflater;
		View view;
		switch (id) {
		case DIALOG_CATEGORY:
			
			 layoutInflater = LayoutInflater.from(Settings.this);
			  view = layoutInflater.inflate(R.layout.category_dialog,null);
			  builder = new AlertDialog.Builder(Settings.this);
			  builder.setView(view);
			  categoryDialog = builder.create();
			  
			  dialog = categoryDialog;
			break;
		case DIALOG_PAYMODE:
			 layoutInflater = LayoutInflater.from(Settings.this);
			  view = layoutInflater.inflate(R.layout.paymode_dialog,null);
			  builder = new AlertDialog.Builder(Settings.this);
			  builder.setView(view);
			  paymodeDialog = builder.create();
			  
			  dialog = paymodeDialog;
			break;
		}
		return dialog;
	}

	@Deprecated
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case DIALOG_CATEGORY:
			final AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.category_dialog);		
			// Keeps the keyboard open so the user can type a category right away.
			alertDialog.getWindow().setSoftInputMode(
		              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			
			TextView categoryLbl = (TextView) alertDialog.findViewById(R.id.txtLabel);
			categoryLbl.setTypeface(tf);
			
			final EditText cate = (EditText) alertDialog.findViewById(R.id.txtCategory);
			cate.setFocusable(true);
			cate.requestFocus();
			cate.setTypeface(tf);
			
			 final Button addBtn = (Button) alertDialog.findViewById(R.id.btnAdd);
			 final Button cancelBtn = (Button) alertDialog.findViewById(R.id.btnCancel);
			 	 
			 
			 
			 addBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The input is normalised before it is compared and stored: " Food " becomes
					// "food", which would match a resource entry "Food" and be rejected.
					String category = cate.getText().toString().toLowerCase().trim();
		             
		             boolean catFlag = false;
		             
		             for(String s : catArr){
		            	 if(s.toLowerCase().trim().equals(category)){
		            		 catFlag =true;
		            		break;
		            	 }
		             }
		             // Each branch dismisses the dialog and clears the field; only a successful
		             // insert ends without an alert.
		             if(catFlag){
		            	 alertDialog.dismiss();
		            	 cate.setText("");
		            	 showAlert("Category", "Duplicate category item not allowed.");
		             }else{
		            
		              // Reached only when no resource entry matches. An empty input is passed on
		              // as an empty string, and a false result is shown with the same duplicate
		              // message.
		              boolean isCategoryAdded = connection.addCategory(category);
		              
		              if(isCategoryAdded){
		            	  alertDialog.dismiss();
		            	  cate.setText("");
		              }else{
		            	  alertDialog.dismiss();
		            	  cate.setText("");
		            	  showAlert("Category", "Duplicate category item not allowed.");
		            	  
		              }
		             
		             }
		             
					
				}
			});
			 
			 cancelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					
				}
			});
			
			
			
			break;
			
		case DIALOG_PAYMODE:
			
			final AlertDialog paymodeDialog = (AlertDialog)dialog;
			// Follows the category flow but uses payArr and addPaymode, and does not force the
			// soft keyboard.
			paymodeDialog.setContentView(R.layout.paymode_dialog);			
			
			TextView paymodeLbl = (TextView) paymodeDialog.findViewById(R.id.txtLabel);
			paymodeLbl.setTypeface(tf);	
			
			final EditText paymode = (EditText) paymodeDialog.findViewById(R.id.txtPaymode);
			paymode.setTypeface(tf);
			
			Button addPayBtn = (Button) paymodeDialog.findViewById(R.id.btnAdd);
			Button cancelPayBtn = (Button) paymodeDialog.findViewById(R.id.btnCancel);
			
			addPayBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String payMode = paymode.getText().toString().toLowerCase().trim();
		             
		             boolean payFlag = false;
		             
		             for(String s : payArr){
		            	 if(s.toLowerCase().trim().equals(payMode)){
		            		 payFlag =true;
		            		break;
		            	 }
		             }
		             if(payFlag){
		            	 paymodeDialog.dismiss();
		            	 paymode.setText("");
		            	 showAlert("Payment mode", "Duplicate payment mode item not allowed.");
		             }else{
		            
		              boolean isPaymodeAdded = connection.addPaymode(payMode);
		              
		              if(isPaymodeAdded){
		            	  paymodeDialog.dismiss();
		            	  paymode.setText("");
		              }else{
		            	  paymodeDialog.dismiss();
		            	  paymode.setText("");
		            	  showAlert("Payment mode", "Duplicate payment mode item not allowed.");
		            	  
		              }
		             
		             }
					
				}
			});
			
			cancelPayBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					paymodeDialog.dismiss();
					
				}
			});
			
		}
	}

	 /**
	  * Shows a one-button alert over this activity; the add dialogs use it to report rejected
	  * entries.
	  */
	 public void showAlert(String title,String message){
		  AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
		  builder.setTitle(title);
		  builder.setMessage(message);
		  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		  {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();	 
				}
		 });
		 AlertDialog alert = builder.create();
		 alert.show();
		 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(connection!=null){
			connection.close();
		}
	}
	
	/**
	 * Also closes the connection when the garbage collector finalizes the activity.
	 */
	@Override
	protected void finalize() throws Throwable {
		
		if(connection!=null){
			connection.close();
		}
	}
	
}
