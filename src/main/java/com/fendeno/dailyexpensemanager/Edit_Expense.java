/*
 * Loads one transaction row by id into a form and writes the edited amount, category, pay mode,
 * date, time and description back with updateTransaction before closing. The date and time are
 * kept both as text fields and in the year to minutes fields, and the pickers update both. On save
 * the date is formatted from the fields while the time is saved from its text. The category and
 * pay-mode spinners list built-in entries, database entries and the row's own value, and onDestroy
 * closes the connection.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits the TRANS row whose rowid comes as a String in the "transID" extra: amount, category, pay
 * mode, date, time and description, saved with updateTransaction. The type is left as it is.
 */
public class Edit_Expense extends Activity {
	/**
	 * Dialog ids for showDialog; onCreateDialog switches on them.
	 */
	static final int SHOW_DATE_DIALOG = 0;
	static final int SHOW_TIME_DIALOG = 1;
	DatabaseConnection connection;
	EditText price, date, time, desc;
	Spinner category, paymode;
	ImageButton datePick, timePick;
	Button save;
	/**
	 * Parsed from the string extra, so a missing or non-numeric extra makes onCreate throw.
	 */
	int transID;
	/**
	 * The date and time the pickers open at and the date saved; month is zero-based as in
	 * Calendar.
	 */
	private int year, month, day, hour, minutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_expense);
		price = (EditText) findViewById(R.id.price);
		date = (EditText) findViewById(R.id.date);
		time = (EditText) findViewById(R.id.time);
		desc = (EditText) findViewById(R.id.desc);
		category = (Spinner) findViewById(R.id.category);
		paymode = (Spinner) findViewById(R.id.payMode);
		datePick = (ImageButton) findViewById(R.id.datePick);
		timePick = (ImageButton) findViewById(R.id.timePick);
		save = (Button) findViewById(R.id.save);

		connection = new DatabaseConnection(this);
		transID = Integer.parseInt(getIntent().getStringExtra("transID"));
		// Both calendars stay at the current moment when no row is found or the stored text does
		// not parse.
		Calendar c = Calendar.getInstance();
		Calendar t = Calendar.getInstance();
		Cursor cur = connection.getTransactionById(transID);
		if (cur.moveToFirst()) {
			price.setText(String.valueOf(cur.getInt(cur.getColumnIndex("amount"))));
			desc.setText(cur.getString(cur.getColumnIndex("desc")));
			time.setText(cur.getString(cur.getColumnIndex("ttime")));
			setChoices(category, R.array.category, connection.getCategories(), cur.getString(cur.getColumnIndex("category")));
			setChoices(paymode, R.array.pay_mode, connection.getPaymodes(), cur.getString(cur.getColumnIndex("pay_mode")));
			try {
				// Stored as "yyyy-MM-dd" and "hh:mm AM|PM", as Add_Expences writes them.
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(cur.getString(cur.getColumnIndex("tdate"))));
				// Parsed with an English locale so the AM/PM markers match whatever the device
				// language.
				t.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Closed whether or not a row was found.
		cur.close();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = t.get(Calendar.HOUR_OF_DAY);
		minutes = t.get(Calendar.MINUTE);
		// Shown as day, short month name and year, while the database keeps yyyy-MM-dd.
		date.setText(new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime()));

		datePick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(SHOW_DATE_DIALOG);
			}
		});
		timePick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(SHOW_TIME_DIALOG);
			}
		});
		save.setOnClickListener(onSaveClick);
	}

	/**
	 * Built-in entries, then those from the database, then the row's own value if neither holds it.
	 */
	private void setChoices(Spinner spinner, int array, String[] fromDb, String current) {
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and addAll
		// would fail.
		List<String> list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(array)));
		if (fromDb != null)
			list.addAll(Arrays.asList(fromDb));
		// Adds the stored value when neither source holds it, so it can still be selected.
		if (!list.contains(current))
			list.add(current);
		spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_single_item, R.id.spinnerItem, list));
		// indexOf picks the first match, so a value present in both sources selects the built-in
		// entry.
		spinner.setSelection(list.indexOf(current));
	}

	private OnClickListener onSaveClick = new OnClickListener() {
		public void onClick(View v) {
			// One to nine digits only, so parseInt below stays within int range (at most
			// 999,999,999); decimals and signs are rejected.
			if (!price.getText().toString().matches("\\d{1,9}")) {
				price.setError("please enter price here");
				return;
			}
			// Only an empty description is refused.
			if (desc.getText().toString().equals("")) {
				desc.setError("please enter item descrioption here");
				return;
			}
			Calendar d = Calendar.getInstance();
			// set keeps the current time of day, but only the date part is formatted for storage.
			d.set(year, month, day);
			// The time is saved as its displayed "hh:mm AM|PM" text, from either the row or the
			// picker.
			connection.updateTransaction(Integer.parseInt(price.getText().toString()),
					(String) category.getSelectedItem(), new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()),
					time.getText().toString(), desc.getText().toString(), (String) paymode.getSelectedItem(), transID);
			finish();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog creates each dialog once per id and reuses it, so later openings show the
		// last picked values.
		switch (id) {
		case SHOW_DATE_DIALOG:
			return new DatePickerDialog(this, new OnDateSetListener() {
				public void onDateSet(DatePicker view, int y, int m, int dd) {
					year = y;
					month = m;
					day = dd;
					Calendar d = Calendar.getInstance();
					d.set(y, m, dd);
					date.setText(new SimpleDateFormat("dd-MMM-yyyy").format(d.getTime()));
				}
			}, year, month, day);
		case SHOW_TIME_DIALOG:
			// The picker is shown in 24-hour mode, but the text is written in 12-hour form.
			return new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int h, int m) {
					hour = h;
					minutes = m;
					// Converts the 24-hour hour, e.g. 0 gives 12 AM, 12 gives 12 PM and 13 gives
					// 01 PM.
					time.setText(String.format(Locale.ENGLISH, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h >= 12 ? "PM" : "AM"));
				}
			}, hour, minutes, true);
		}
		// Any other id gives no dialog.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate.
		if (connection != null)
			connection.close();
	}
}
