/*
 * Shows a stored reminder, identified by the "NotifID" intent extra, and lets the user turn it
 * into a transaction or delete it. onCreate applies the font, opens the DatabaseConnection, fills
 * the text views from the matching row, wires both buttons and cancels the status-bar notification
 * with the same id. If the user chooses to edit after saving, the new transaction's id is handed
 * to Edit_Expense. Every dialog button finishes this activity, and the connection is closed in
 * onDestroy.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TransactionNotification extends Activity {

	Typeface tf;
	
	TextView title,textCategory,textDesc,textDate,textTime,textPrice,textMode;
	Button saveButton,deleteButton;
	
	DatabaseConnection connection;
	
	/**
	 * reminderID keys both the database row and the notification. year, month and day hold the
	 * parsed transaction date, with month zero-based as Calendar returns it; they stay 0 if
	 * parsing fails.
	 */
	int reminderID,year,month,day;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_simple_notification);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		title = (TextView)findViewById(R.id.txtLabel);
		textCategory = (TextView)findViewById(R.id.txtCat);
		textDesc = (TextView)findViewById(R.id.txtDesc);
		textDate = (TextView)findViewById(R.id.txtDate);
		textTime = (TextView) findViewById(R.id.txtTime);
		textPrice = (TextView)findViewById(R.id.txtPrice);
		textMode = (TextView) findViewById(R.id.txtMode);
		saveButton = (Button) findViewById(R.id.editBtn);
		deleteButton = (Button)findViewById(R.id.delBtn);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.dialog_root);
				

		// Applies the font to TextViews that are direct children of dialog_root or children of a
		// LinearLayout one level down. Buttons are included because they extend TextView, but
		// views nested any deeper are not reached.
		for( int i=0; i < layout.getChildCount(); i++) {
		    View view = layout.getChildAt(i);
		    
		    if ( view instanceof TextView ) {
		        ((TextView)view).setTypeface(tf);
		    }
		    
		    if( view instanceof LinearLayout){
		    	LinearLayout parent = (LinearLayout) view;
		    	for( int j=0; j < parent.getChildCount(); j++) {
		    		View view1 = parent.getChildAt(j);
		            
		        	Log.d("View", "----->"+view1.getClass());
		        	if(view1 instanceof TextView){
		        		((TextView) view1).setTypeface(tf);
		        	}
		            
		    	}
		    }

		    Log.d("View", "----->"+view.getClass());
		}
		
		connection = new DatabaseConnection(TransactionNotification.this);
		
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is absent.
		reminderID = extras.getInt("NotifID");
		
		Cursor cur = connection.getNotificationById(reminderID);
		
		// With no matching row, the fields keep their layout text but both buttons still act on
		// reminderID.
		if(cur.moveToFirst()){
			title.setText(cur.getString(cur.getColumnIndex("title")));
			textCategory.setText(cur.getString(cur.getColumnIndex("category")));
			textDesc.setText(cur.getString(cur.getColumnIndex("desc")));
			// The date is stored as yyyy-MM-dd and displayed as dd-MMM-yyyy, with the month as a
			// short name.
			String date = cur.getString(cur.getColumnIndex("transDate"));
			Log.d("date", "------------> "+date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sdf.parse(date);
				
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				 sdf = new SimpleDateFormat("dd-MMM-yyyy");
				textDate.setText(sdf.format(d));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			textTime.setText(cur.getString(cur.getColumnIndex("transTime")));
			textPrice.setText(String.valueOf(cur.getInt(cur.getColumnIndex("amount"))));
			textMode.setText(cur.getString(cur.getColumnIndex("pay_mode")));
		}
		cur.close();
	
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The long result is narrowed to int and later sent to Edit_Expense as the string
				// extra "transID". The row is saved before the user answers, so both answers leave
				// the transaction stored.
				final int res = (int) connection.saveToTransaction(reminderID);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(TransactionNotification.this);
				builder.setTitle("Transaction");
							
				 DialogInterface.OnClickListener dialogClickListener;
				
				dialogClickListener = new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int buttonId) {
				            switch (buttonId) {
				                case Dialog.BUTTON_POSITIVE:
				                	Intent intent = new Intent(TransactionNotification.this, Edit_Expense.class);
				                	intent.putExtra("transID", String.valueOf(res));
				                	startActivity(intent);
				                	dialog.dismiss();
				                	finish();
				                    break;
				 
				                case Dialog.BUTTON_NEGATIVE:
				                   dialog.dismiss();
				                   finish();
				                    break;
				            }
				        }
				    };
				    
				 builder.setPositiveButton("Yes", dialogClickListener);
				 builder.setNegativeButton("No", dialogClickListener);
				 
				 builder.setMessage("Transaction saved successfully.Do you want to edit?");
				 builder.create().show();			
			}
		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(TransactionNotification.this);
	 	        alert.setTitle("Delete Transation");
	 	        alert.setMessage("Are you sure?");
	 	        alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	 	           public void onClick(DialogInterface dialog, int whichButton) {
	 	               // Only Ok removes the reminder row; Cancel leaves the row but still closes
	 	               // the screen.
	 	               connection.deleteNotification(reminderID);
	 	             dialog.dismiss();
	 	             finish();
	 	           }
	 	        });

	 	        alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	 	            public void onClick(DialogInterface dialog, int whichButton) {
	 	                // Canceled.
	 	            	dialog.cancel();
	 	            	finish();
	 	            }
	 	        });
	 	        
	 	       alert.setIcon(R.drawable.delete_transaction);
	 	       alert.show();
			}
		});
		
		//Clear the notification bar
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Reads the same "NotifID" extra again, so the notification cancelled is the one for the
		// reminder shown.
		Bundle notifiExtra = getIntent().getExtras();
		int notifID = notifiExtra.getInt("NotifID");
		
		nm.cancel(notifID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate, which the button handlers need until the
		// activity ends.
		if(connection != null)
			connection.close();
	}

	
	
	
}
