/*
 * Supplies one list row per month string, with the month's short name and its income and expense
 * totals. Each getView call runs two database queries for that row. The row font comes from
 * casting the context to HistoryByMonth, so the adapter only works when created by that activity.
 */
package com.fendeno.dailyexpensemanager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

public class MonthListAdapter extends ArrayAdapter<String>{
	String[] months;
	Context mContext;
	DatabaseConnection connection;
	int credit,debit;
	public MonthListAdapter(Context context, String[] objects) {
		super(context, R.layout.history_all_month_item, objects);
		mContext=context;
		// Entries are month numbers as strings, for example "03". The same string is passed to the
		// database queries as the month value.
		months=objects;
		connection=new DatabaseConnection(context);
	}
	
	@Override
	public int getCount() {
		return months.length;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view=convertView;
		if(view==null){
			LayoutInflater inflater=LayoutInflater.from(parent.getContext());
			view=inflater.inflate(R.layout.history_all_month_item, parent,false);
		}
		TextView txtMonth=(TextView)view.findViewById(R.id.txtMonth);
		// "03" parses to 3, minus 1 gives index 2 in shortMonths. A value below 1 or above the
		// array's length throws.
		txtMonth.setText((HistoryByMonth.shortMonths[Integer.parseInt(months[pos])-1]));
		TextView txtIncome=(TextView)view.findViewById(R.id.txtIncome);
		Log.d("String", "Month no:"+String.format("%02d", (pos+1)));
		// Totals are queried again each time a row is bound. The credit and debit fields only hold
		// the current row's values.
		credit=connection.getCreditByColumn("month", months[pos]);
		txtIncome.setText("Rs. "+credit);
		debit=connection.getDeditByColumn("month", months[pos]);
		TextView txtExpense=(TextView)view.findViewById(R.id.txtExpense);
		txtExpense.setText("Rs. "+debit);
		
		// Throws ClassCastException if the adapter was built with any context other than
		// HistoryByMonth.
		txtMonth.setTypeface(((HistoryByMonth)mContext).tf);
		txtIncome.setTypeface(((HistoryByMonth)mContext).tf);
		txtExpense.setTypeface(((HistoryByMonth)mContext).tf);
		return view;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
}
