/*
 * Lists the months that have transactions and opens a per-month view when one is tapped. The first
 * column of each row of the months cursor goes into an array in cursor order, which backs a
 * MonthListAdapter; tapping a row starts HistoryMonthView with that month string as the "month"
 * extra. Overall credit and debit totals are read in onCreate and again in onResume. The cursor
 * and the database connection are opened in onCreate and closed in onDestroy.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

import java.text.DateFormatSymbols;
import java.util.HashMap;

public class HistoryByMonth extends Activity {
	/**
	 * Holds the cursor's first column in cursor order and stays null when the months query returns
	 * no rows; in that case no adapter or click listener is set.
	 */
	String[] monthArray = null;
	MonthListAdapter adapter;
	ListView listMonth;
	Cursor c;
	TextView title;
	TextView mLbl;
	TextView iLbl;
	TextView grandIncome;
	TextView grandExpense;
	TextView eLbl;
	TextView totalLabel;	
	Button home;
	DatabaseConnection connection;
	int credit ;
	int debit ;
    /**
     * Shared static field that each onCreate overwrites with the default locale's short month
     * names.
     */
    public static String[] shortMonths;
    HashMap<String,Integer> monthNames;
    Button back;
    Typeface tf;

	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_by_month);		
		 tf = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Semibold.ttf");
		connection=new DatabaseConnection(this);
		// Kept in a field so onDestroy can close it once the screen is gone.
		c = connection.getMonths();		
		listMonth = (ListView) findViewById(R.id.listMonth);
		monthNames= new HashMap<String,Integer>();
		shortMonths = new DateFormatSymbols().getShortMonths();			
		Log.d("Cursor", "Records found by month::"+c.getCount());	
		if (c.getCount() != 0) {
			if (c.moveToFirst()) {
				// Sized to the row count, so three rows fill indices 0, 1 and 2.
				monthArray = new String[c.getCount()];
				int i = 0;
				do {
					monthArray[i++] = c.getString(0);
				} while (c.moveToNext());
			}
			adapter = new MonthListAdapter(this, monthArray);
			listMonth.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView mView = (TextView) view.findViewById(R.id.txtMonth);
					String current_month = mView.getText().toString();
					// The month sent on comes from monthArray at the tapped position, which lines
					// up with the row because the adapter was built from the same array.
					current_month=monthArray[position];
					Log.d("Date", "current month is :"+current_month);
					Intent intent = new Intent(HistoryByMonth.this,HistoryMonthView.class);
					intent.putExtra("month", current_month);
					startActivity(intent);
				}
			});
		}
		
		// Totals are read whether or not any months were found, so both labels are always filled.
		credit = connection.getCredit();
		debit = connection.getDebit();
		
		grandIncome = (TextView)findViewById(R.id.grandIncome);
		grandExpense = (TextView)findViewById(R.id.grandExpense);
		grandIncome.setTypeface(tf);
		grandExpense.setTypeface(tf);
		grandIncome.setText("Rs. "+String.valueOf(credit));
		grandExpense.setText("Rs. "+String.valueOf(debit));
		title= (TextView)findViewById(R.id.txtLabel);
		title.setTypeface(tf);
		totalLabel = (TextView)findViewById(R.id.grandLabel);
		totalLabel.setTypeface(tf);
		mLbl = (TextView)findViewById(R.id.monthLabel);
		mLbl.setTypeface(tf);
		iLbl = (TextView)findViewById(R.id.incomeLabel);
		iLbl.setTypeface(tf);
		eLbl = (TextView)findViewById(R.id.expenseLabel);
		eLbl.setTypeface(tf);
		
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
				Intent i= new Intent(HistoryByMonth.this,Home.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Adapter is null when no months were found.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		// Re-reads both totals, so a transaction deleted in HistoryMonthView shows in these labels
		// on return.
		credit = connection.getCredit();
		debit = connection.getDebit();
		grandIncome.setText("Rs. "+String.valueOf(credit));
		grandExpense.setText("Rs. "+String.valueOf(debit));
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(c != null){
			c.close();
		}
		if(connection != null){
			connection.close();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(c != null){
			c.close();
		}
		if(connection != null){
			connection.close();
		}
	}
}
