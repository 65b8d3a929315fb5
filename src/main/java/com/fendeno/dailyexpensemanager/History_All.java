/*
 * Lists the stored transactions of one type, income or expense, with a footer total, and lets the
 * user view, edit or delete one. The two toggle buttons swap the adapter's cursor and the footer
 * text, using the credit and debit totals cached in fields. Tapping a row saves its id in transID
 * and opens a dialog that is rebuilt on each show: onPrepareDialog loads that transaction and
 * wires Cancel, Edit and Delete. A confirmed delete re-reads both totals and reloads the list. The
 * current cursor and the database connection are closed when the activity is destroyed.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.jalnotia.toolbox.R;
import com.button.segmented.SegmentedButton;
import com.example.connection.DatabaseConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class History_All extends Activity {
	DatabaseConnection connection;
	ListView listView;
	MyAdapter adapter;
	Button btnIncome,btnExpense;
	Cursor cursor;
	Typeface tf;
	/**
	 * Cached totals shown in the footer, read in onCreate and again after each delete.
	 */
	private int credit=0,debit=0;
	TextView txtTitle,footerTitle,footerResult;
	Button back,home;
	/**
	 * Dialog id passed to showDialog and checked in onCreateDialog and onPrepareDialog.
	 */
	private static final int SHOW_DIALOG =1;
	/**
	 * Row id as text, copied from the tapped row's rowID view; it is parsed with Integer.parseInt,
	 * so text that is not a number throws NumberFormatException.
	 */
	private String transID;
	/**
	 * day, month and year are filled from the shown transaction's date in onPrepareDialog; month
	 * comes from Calendar and is zero-based, so January is 0.
	 */
	int day;
	int month;
	int year;
	private static String INCOME="income";
	private static String EXPENSE="expense";
	/**
	 * Tracks the selected tab so the delete handler knows whether to show the credit or the debit
	 * total.
	 */
	private String incomeOrExpense;
	SegmentedButton buttons;
	TextView text1,text2,text3;
	private String filterBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history__all);
		tf=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Semibold.ttf");
		incomeOrExpense="income";
		connection=new DatabaseConnection(this);
		// The footer totals come from these two reads, made again after a delete. The toggle
		// handlers show these values again without querying.
		credit=connection.getCredit();
		debit=connection.getDebit();
		txtTitle=(TextView)findViewById(R.id.txtLabel);
		footerTitle=(TextView)findViewById(R.id.footerLabel);
		footerResult=(TextView)findViewById(R.id.footerLabel1);

		footerTitle.setText("Total Income :");
		footerResult.setText("Rs. "+credit);
		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);
		txtTitle.setText("All Transaction");
		txtTitle.setTypeface(tf);
		text1=(TextView)findViewById(R.id.category);
		text2=(TextView)findViewById(R.id.date);
		text3=(TextView)findViewById(R.id.price);
		text1.setTypeface(tf);
		text2.setTypeface(tf);
		text3.setTypeface(tf);
		listView=(ListView)findViewById(R.id.listTrans);	
		// The first list is income, which matches incomeOrExpense and the "Total Income" footer
		// set above.
		cursor=connection.getAll("income");
		adapter=new MyAdapter(this, cursor);
		
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The id is read from the row view's text set in bindView, not from the callback's
				// id argument.
				transID=((TextView)v.findViewById(R.id.rowID)).getText().toString();
				// showDialog builds the dialog once through onCreateDialog, but onPrepareDialog
				// runs on every show, so each tap loads fresh details.
				showDialog(SHOW_DIALOG);
			}
		});
		btnIncome=(Button) findViewById(R.id.btn_income);
		btnExpense=(Button)findViewById(R.id.btn_expence);
		btnIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				incomeOrExpense="income";
				btnIncome.setBackgroundResource(R.drawable.hs_income_on);
		    	btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
				cursor=connection.getAll(INCOME);
				// changeCursor closes the adapter's previous cursor, so replacing the cursor field
				// here does not leave the old one open.
				adapter.changeCursor(cursor);
				footerTitle.setText("Total Income :");
				// Uses the cached total, so it shows no change until onCreate runs again or a
				// delete refreshes the totals.
				footerResult.setText("Rs. "+credit);
			}
		});
		btnExpense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				incomeOrExpense="expense";
				btnIncome.setBackgroundResource(R.drawable.hs_income_off);
		    	btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
				cursor=connection.getAll(EXPENSE);
				adapter.changeCursor(cursor);
				footerTitle.setText("Total Expense :");
				footerResult.setText("Rs. "+debit);
			}
		});
	
        back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        home=(Button)findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(History_All.this,Home.class);
				startActivity(i);
			}
		});
	}
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than SHOW_DIALOG returns null.
		AlertDialog dialog=null;
		if(id==SHOW_DIALOG){
			getLayoutInflater().inflate(R.layout.show_transaction_dailog, null);
			  AlertDialog.Builder builder=new AlertDialog.Builder(this);
			  dialog=builder.create();
			
		}
		return dialog;
	}
	
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(id==SHOW_DIALOG){
			final AlertDialog alertDialog=(AlertDialog) dialog;
			// Setting the content view again inflates new child views on each show, so text and
			// listeners from the last transaction do not carry over.
			alertDialog.setContentView(R.layout.show_transaction_dailog);
			LinearLayout root=(LinearLayout)alertDialog.findViewById(R.id.dialog_root);
			// Applies the font to the root's direct TextViews and to TextViews one level down
			// inside LinearLayouts; views nested deeper keep their default font.
			for(int i = 0; i < root.getChildCount(); i++) {
				View v = root.getChildAt(i);
				if(v instanceof TextView){
					((TextView) v).setTypeface(tf);
				}
				if(v instanceof LinearLayout){
					LinearLayout layout=(LinearLayout)v;
					
					for( int j=0;j< layout.getChildCount();j++){	
						View sub=layout.getChildAt(j);
						Log.d("View", "----->"+sub.getClass());
							if(sub instanceof TextView){
								((TextView)sub).setTypeface(tf);
							}
					}
				}
				Log.d("View", "----->"+v.getClass());
			}
			
			int transId=Integer.parseInt(transID);
			final Cursor c=connection.getTransactionById(transId);
			// If no row matches the id, the fields keep their layout text, but the buttons below
			// are still wired.
			if(c.moveToFirst()){
				TextView txtCategory=(TextView)alertDialog.findViewById(R.id.txtCat);
				TextView txtDescription=(TextView)alertDialog.findViewById(R.id.txtDesc);
				final TextView txtDate=(TextView)alertDialog.findViewById(R.id.txtDate);
				TextView txtTime=(TextView)alertDialog.findViewById(R.id.txtTime);
				TextView txtPrice=(TextView)alertDialog.findViewById(R.id.txtPrice);
				TextView txtPaymode=(TextView)alertDialog.findViewById(R.id.txtMode);
				txtCategory.setText(c.getString(c.getColumnIndex("category")));
				txtDescription.setText(c.getString(c.getColumnIndex("desc")));
				txtCategory.setTypeface(tf);
				txtDate.setTypeface(tf);
				txtTime.setTypeface(tf);
				txtPrice.setTypeface(tf);
				txtDescription.setTypeface(tf);
				txtPaymode.setTypeface(tf);
				String date=c.getString(c.getColumnIndex("tdate"));
				Log.d("date", "------------> "+date);
				// Stored dates use yyyy-MM-dd and are shown as dd-MMM-yyyy. If parsing fails, the
				// date view keeps its layout text and day, month and year keep their previous
				// values.
				SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d=f.parse(date);  
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(d);
					year=calendar.get(Calendar.YEAR);
					month=calendar.get(Calendar.MONTH);
					day=calendar.get(Calendar.DAY_OF_MONTH);
					f=new SimpleDateFormat("dd-MMM-yyyy");
					date=f.format(d);
					txtDate.setText(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				txtTime.setText(c.getString(c.getColumnIndex("ttime")));
			
					// The amount is read with getInt and shown as a whole number.
					txtPrice.setText(String.valueOf(c.getInt(c.getColumnIndex("amount"))));
				
				txtPaymode.setText(c.getString(c.getColumnIndex("pay_mode")));
			}
			
			final Button editBtn=(Button)alertDialog.findViewById(R.id.editBtn);
			final Button delBtn=(Button)alertDialog.findViewById(R.id.delBtn);
			Button cancelBtn=(Button)alertDialog.findViewById(R.id.cancelBtn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			editBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(History_All.this,Edit_Expense.class);
					// The id is passed as a String extra, the same text that was read from the
					// row.
					i.putExtra("transID", transID);
					startActivity(i);
					alertDialog.dismiss();
				}
			});
			delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alert= new AlertDialog.Builder(History_All.this);					
					alert.setTitle("Delete Transation");
					alert.setMessage("Are you sure?");
					alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both totals are read again because the deleted row may have been
							// either type.
							connection.deleteTransaction(Integer.parseInt(transID));
							credit=connection.getCredit();
							debit=connection.getDebit();
							// Picks the total that belongs to the tab now shown.
							footerResult.setText("Rs. "+(incomeOrExpense.equals(INCOME)?credit:debit));
							// Reloads the list by the deleted row's own type, read from cursor c,
							// which is still on the row loaded when the dialog was prepared.
							cursor=connection.getAll(c.getString(c.getColumnIndex("type")));
							adapter.changeCursor(cursor);
							// Closes the details dialog. The confirmation dialog closes by itself
							// when its button is pressed.
							alertDialog.dismiss();
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int whichButton)
					        {
					            dialog.cancel();
					        }
					});
					alert.setIcon(R.drawable.delete_transaction);
					alert.show();
					
				}
			});
		}
	}
	
	
	/**
	 * Binds each cursor row to all_transaction_item and writes the rowid into a hidden rowID view
	 * so the click handler can find the transaction.
	 */
	class MyAdapter extends ResourceCursorAdapter{

		public MyAdapter(Context context,Cursor cursor) {
			super(context, R.layout.all_transaction_item, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.all_transaction_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The cursor from getAll must include rowid, category, tdate, type and amount columns,
			// or getColumnIndex returns -1 and the read fails.
			int rowid=cursor.getInt(cursor.getColumnIndex("rowid"));
			TextView txtCategory=(TextView)view.findViewById(R.id.category);
			txtCategory.setText(cursor.getString(cursor.getColumnIndex("category")));
			TextView txtId=(TextView)view.findViewById(R.id.rowID);
			txtId.setText(String.valueOf(rowid));
			TextView txtDate=(TextView)view.findViewById(R.id.date);
			TextView txtPrice=(TextView)view.findViewById(R.id.price);
			txtCategory.setTypeface(tf);
			txtDate.setTypeface(tf);
			txtPrice.setTypeface(tf);
			String date=cursor.getString(cursor.getColumnIndex("tdate"));
			Log.d("date", "------------> "+date);
			// Same date conversion as in the dialog. On a parse error the row keeps its layout
			// date text.
			SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d=f.parse(date);  
				f=new SimpleDateFormat("dd-MMM-yyyy");
				date=f.format(d);
				
				txtDate.setText(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
				if(cursor.getString(cursor.getColumnIndex("type")).equals("income")){
					txtPrice.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("amount"))));
				}else{
					txtPrice.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("amount"))));
				}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cursor!=null)
			cursor.close();
		if(connection!=null)
			connection.close();
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(cursor!=null)
			cursor.close();
		if(connection!=null)
			connection.close();
		
	}
}
