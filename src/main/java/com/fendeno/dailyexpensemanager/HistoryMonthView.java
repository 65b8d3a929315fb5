/*
 * Shows the transactions of one month, passed as the "month" extra, with buttons that switch the
 * list between income and expense. Each toggle swaps the adapter's cursor and sets the footer from
 * credit or debit, which are cached and refreshed only at start and after a delete. Tapping a row
 * stores its row id in transID and shows a managed dialog; onPrepareDialog loads that transaction,
 * fills the dialog and wires edit, delete and cancel. Delete asks for confirmation, removes the
 * row, re-reads the totals and reloads the list of the deleted row's type. onDestroy releases the
 * adapter's cursor, the first cursor and the connection.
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

public class HistoryMonthView extends Activity{
	ListView listMonth;
	Cursor c;
	DatabaseConnection connection;
	/**
	 * Passed to showDialog; onCreateDialog builds the dialog once, and onPrepareDialog refills it
	 * on every show.
	 */
	static final int SHOW_DIALOG = 1;
	MyAdapter myAdapter;
	/**
	 * Set from the tapped row's hidden rowID text and read by onPrepareDialog and the edit and
	 * delete handlers; it must parse as an int.
	 */
	String transID="";
	/**
	 * Set from the transaction date in onPrepareDialog; month is the zero-based Calendar.MONTH, so
	 * March gives 2.
	 */
	int year;
	int month;
	int day;
	Button home;
	TextView title;
	TextView footerTitle;
	TextView footerResult;
	TextView catLbl;
	TextView priceLbl;
	TextView dateLbl;
	String mm;
	Typeface tf;
	Button back;
	private int credit = 0;
	private int debit = 0;
	Button btnIncome;
	Button btnExpense;
	/**
	 * Type values passed to the month query and compared with a row's "type" column when a delete
	 * picks the footer total.
	 */
	private static String INCOME = "income";
	private static String EXPENSE = "expense";
	SegmentedButton buttons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_month_view);
		
		tf = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Semibold.ttf");
		title = (TextView)findViewById(R.id.txtLabel);
		catLbl = (TextView)findViewById(R.id.catLabel);
		dateLbl = (TextView)findViewById(R.id.dateLabel);
		priceLbl = (TextView)findViewById(R.id.priceLabel);
		
		title.setTypeface(tf);
		catLbl.setTypeface(tf);
		dateLbl.setTypeface(tf);
		priceLbl.setTypeface(tf);
		
		connection=new DatabaseConnection(this);
		// HistoryByMonth sets this extra from the tapped row.
		mm=getIntent().getExtras().getString("month");
		// The month's totals are read here and again after a delete. The toggle handlers reuse
		// them, and they are not re-read after an edit.
		credit=connection.getCreditByColumn("month", mm);
		debit=connection.getDeditByColumn("month", mm);
		footerTitle= (TextView)findViewById(R.id.footerLabel);
		footerResult= (TextView)findViewById(R.id.footerLabel1);
		// Footer starts on income because the first list loaded is the income list.
		footerTitle.setText("Total Income :");
		footerResult.setText("Rs. "+credit);
		
		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);
				
		listMonth = (ListView) findViewById(R.id.listMonth);
		// c holds only this first cursor; later cursors go straight to changeCursor.
		c=connection.getCurrentYear_MonthTransaction(mm,"income");
		myAdapter=new MyAdapter(this, c);
		myAdapter.notifyDataSetChanged();
		listMonth.setAdapter(myAdapter);
		
		listMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// bindView wrote the transaction's row id into this view.
				TextView mView = (TextView) view.findViewById(R.id.rowID);
				transID = mView.getText().toString();
				// managed dialog, filled in onPrepareDialog
				showDialog(SHOW_DIALOG);
			}
		});	
		
		btnIncome = (Button)findViewById(R.id.btn_income);
		btnExpense = (Button)findViewById(R.id.btn_expence);
		
		btnIncome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// changeCursor closes the cursor it replaces, and the footer reuses the cached
				// credit rather than querying again.
				myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm, INCOME));	
				footerTitle.setText("Total Income :");
				footerResult.setText("Rs. "+credit);
				btnIncome.setBackgroundResource(R.drawable.hs_income_on);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
			}
		});
		
		btnExpense.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm, EXPENSE));	
				footerTitle.setText("Total Expense :");
				footerResult.setText("Rs. "+debit);
				btnIncome.setBackgroundResource(R.drawable.hs_income_off);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
			}
		});
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i= new Intent(HistoryMonthView.this,Home.class);
				startActivity(i);
			}
		});
	}	
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case SHOW_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			final View transView = factory.inflate(R.layout.show_transaction_dailog, null);
			// Created empty; its content is set in onPrepareDialog each time it is shown.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			dialog = alertDialog;
			break;
		}

		return dialog;
	}
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == SHOW_DIALOG) {
			final AlertDialog alertDialog = (AlertDialog) dialog;
			// Setting the content again on every show gives fresh views, so the listeners and text
			// below belong to the current transID.
			alertDialog.setContentView(R.layout.show_transaction_dailog);
			 
			LinearLayout layout = (LinearLayout)alertDialog.findViewById(R.id.dialog_root);
			// Walks dialog_root and one level of nested LinearLayouts, setting the typeface on
			// every TextView, Buttons included since Button extends TextView; deeper views are not
			// reached.
			for(int i = 0 ; i < layout.getChildCount() ;i++)
			{				
				View child = layout.getChildAt(i);
				if(child instanceof TextView){
					((TextView)child).setTypeface(tf);
				}
				if(child instanceof LinearLayout){
					LinearLayout layout2 = (LinearLayout)child;
					for(int j = 0 ; j < layout2.getChildCount() ;j++){
						View child2 = layout2.getChildAt(j);
						Log.d("View", "----->"+child2.getClass());
						if(child2 instanceof TextView){
							((TextView)child2).setTypeface(tf);
						}
					}
				}
				Log.d("View", "----->"+child.getClass());
			}
			// A non-numeric transID throws NumberFormatException here.
			int transactionId = Integer.parseInt(transID);
			// Kept final so the delete handler can later read the deleted row's type from it.
			final Cursor tmp = connection.getTransactionById(transactionId);
			// With no matching row the fields keep their layout text, but the buttons below are
			// still wired.
			if (tmp.moveToFirst()) {
				TextView catVal = (TextView) alertDialog.findViewById(R.id.txtCat);
				TextView descVal = (TextView) alertDialog.findViewById(R.id.txtDesc);
				TextView dateVal = (TextView) alertDialog.findViewById(R.id.txtDate);
				TextView timeVal= (TextView) alertDialog.findViewById(R.id.txtTime);
				TextView priceVal = (TextView) alertDialog.findViewById(R.id.txtPrice);
				TextView modeVal = (TextView) alertDialog.findViewById(R.id.txtMode);
				
				catVal.setText(tmp.getString(tmp.getColumnIndex("category")));
				descVal.setText(tmp.getString(tmp.getColumnIndex("desc")));
				
				catVal.setTypeface(tf);
				dateVal.setTypeface(tf);
				timeVal.setTypeface(tf);
				priceVal.setTypeface(tf);
				descVal.setTypeface(tf);
				modeVal.setTypeface(tf);
				
				String dateStr = tmp.getString(tmp.getColumnIndex("tdate"));
				Log.d("date", "------------> "+dateStr);
				SimpleDateFormat formatter; 
				Date date; 
				// The stored year-month-day text is shown as day, short month name, year; on
				// ParseException the trace is printed, the date text is left unset and year, month
				// and day keep their earlier values.
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date = formatter.parse(dateStr);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date); 				 
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH);
					SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MMM-yyyy");
					dateVal.setText(formatter1.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}				
				
				timeVal.setText(tmp.getString(tmp.getColumnIndex("ttime")));
				// Amount is read as an int here, so any fractional part is dropped.
				priceVal.setText(String.valueOf(tmp.getInt(tmp.getColumnIndex("amount"))));
				modeVal.setText(tmp.getString(tmp.getColumnIndex("pay_mode")));
			}			

			Button editB = (Button) alertDialog.findViewById(R.id.editBtn);
			Button delB = (Button) alertDialog.findViewById(R.id.delBtn);

			Button cancelB = (Button) alertDialog.findViewById(R.id.cancelBtn);
			cancelB.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			editB.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Edit_Expense gets the id as the same string it came from; the dialog closes
					// right after starting it.
					Intent intent = new Intent(HistoryMonthView.this,
							Edit_Expense.class);
					intent.putExtra("transID", transID);
					startActivity(intent);
					alertDialog.dismiss();

				}
			});

			delB.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							HistoryMonthView.this);
					builder.setTitle("Delete Transation");
					builder.setMessage("Are you sure?");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Re-reading both totals after the delete keeps the toggle
									// buttons' cached footer values current.
									connection.deleteTransaction(Integer
											.parseInt(transID));
									credit=connection.getCreditByColumn("month", mm);
									debit=connection.getDeditByColumn("month", mm);
									// Shows credit when the deleted row's type equals "income" and
									// debit otherwise, matching the list reloaded next.
									footerResult.setText("Rs. "+(INCOME.equals(tmp.getString(tmp.getColumnIndex("type")))?credit:debit));
									// tmp is still positioned on the deleted row, so its type
									// decides which of the month's lists is reloaded, and
									// changeCursor closes the cursor it replaces.
									myAdapter.changeCursor(connection.getCurrentYear_MonthTransaction(mm, tmp.getString((tmp.getColumnIndex("type")))));
									// Closes the detail dialog; the confirmation dialog closes
									// itself when its button is pressed.
									alertDialog.dismiss();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					
					// The confirmation dialog is shown unmanaged, so a new one is built on every
					// delete tap.
					builder.setIcon(R.drawable.delete_transaction);
					builder.show();
				}
			});
		}
	}

	/**
	 * Binds each transaction row; the cursor must provide rowid, type, category, tdate and amount
	 * columns.
	 */
	class MyAdapter extends ResourceCursorAdapter {
		public MyAdapter(Context context, Cursor c) {
			super(context, R.layout.history_month_item, c);			
		}
		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false so the ListView attaches the row itself while the parent still
			// supplies layout params.
			return li.inflate(R.layout.history_month_item,parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {

			// Written into the hidden rowID view so the click handler can recover which
			// transaction was tapped.
			int rowID = c.getInt(c.getColumnIndex("rowid"));
			TextView txtCategory = (TextView) view.findViewById(R.id.txtCategory);
			TextView txtID = (TextView) view.findViewById(R.id.rowID);			
			String type = c.getString(c.getColumnIndex("type"));			
			TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
			TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			
			txtCategory.setTypeface(tf);
			txtDate.setTypeface(tf);
			txtPrice.setTypeface(tf);
			
			txtID.setText(String.valueOf(rowID));
			txtCategory.setText(c.getString(c.getColumnIndex("category")));
			
			String dateStr = c.getString(c.getColumnIndex("tdate"));
			Log.d("date", "------------> "+dateStr);
			SimpleDateFormat formatter; 
			Date date; 
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				date = formatter.parse(dateStr);
				// The same formatter instance is switched to the display pattern after parsing; on
				// ParseException the date text is not set for this row.
				formatter.applyPattern("dd-MMM-yyyy");
				txtDate.setText(formatter.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}			
			// Shown as the stored text rather than the int read in the dialog.
			txtPrice.setText(c.getString(c.getColumnIndex("amount")));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes the cursor the list shows now; c may be an earlier one that changeCursor closed.
		myAdapter.changeCursor(null);
		if(c != null){
			c.close();
		}
		if(connection != null){
			connection.close();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Closes the same resources as onDestroy.
		super.finalize();
		if(c != null){
			c.close();
		}
		if(connection != null){
			connection.close();
		}
	}
}
