/*
 * Collects a reminder (heading, price, description, date, time, category, payment mode and whether
 * it counts as income or expense) and saves it through DatabaseConnection. onCreate styles the
 * form, fills the date and time boxes with the current moment and fills the three spinners from
 * string resources, database rows and a fixed list. The date and time pickers write into shared
 * year, month, day, hour and minute fields. On save, checkEmpty gates the write, addReminder
 * stores the row, and setAlarm schedules a wake-up alarm from those same fields, keyed by the new
 * row id.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderActivity extends Activity {

	Button btnSave, btnCancel, back, start;
	ImageButton btnDate, btnTime;
	EditText dateText, timeText, desc, price, heading;
	Spinner cat, pay, addto;
	/**
	 * Chosen date and time. Month is zero-based as Calendar returns it and hour runs 0 to 23. They
	 * are seeded from the clock in onCreate and replaced by the picker listeners; addReminder
	 * reads the date part and setAlarm reads all five.
	 */
	int day,year,month,hour,minute;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int SHOW_DATE_DIALOG = 1;
	private static final int SHOW_TIME_DIALOG = 2;
	DatabaseConnection connection;
	Typeface tf,tf1;
	TextView title;	
	private AdView mAdView;
	NotificationManager manager;
	private final static int NOTIFY_ME_ID=1987;
	private int count = 0;
	/**
	 * Options for the addto spinner; the chosen one is saved lowercased, as "income" or "expense".
	 */
	List<String> addTo = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_reminder);
		
		tf = Typeface.createFromAsset(this.getAssets(),"fonts/OpenSans-Regular.ttf");
		tf1 = Typeface.createFromAsset(this.getAssets(),"fonts/OpenSans-Semibold.ttf");

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		title = (TextView) findViewById(R.id.txtLabel);
		title.setTypeface(tf1);
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.reminderform);
		View v;
		TextView t;
		RelativeLayout r1;
		EditText e;
	
		
		// Apply the regular font to the form's text views, one level deep into relative layouts
		for (int j = 0; j < linear.getChildCount(); j++) {
			v = linear.getChildAt(j);
			if(v instanceof TextView)
			{
				t = (TextView)v;
				t.setTypeface(tf);
			}
			else if(v instanceof EditText)
			{
				e = (EditText) v;
				e.setTypeface(tf);
			}
			else if(v instanceof RelativeLayout)
			{
				r1 = (RelativeLayout) v;
				for (int i = 0; i < r1.getChildCount(); i++) {
					v = r1.getChildAt(i);
					if(v instanceof TextView)
					{
						t = (TextView)v;
						t.setTypeface(tf);
					}
					else if(v instanceof EditText)
					{	    
						t=(TextView)v; 
						t.setTypeface(tf);
					}
				}
			}
		}
		
		manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		btnDate = (ImageButton) findViewById(R.id.btnSelectDate);
		btnTime = (ImageButton) findViewById(R.id.btnSelectTime);
		dateText = (EditText) findViewById(R.id.dateText);		
		timeText = (EditText) findViewById(R.id.timeText);
		heading=(EditText) findViewById(R.id.title);
		heading.requestFocus();
		price = (EditText) findViewById(R.id.price);
		desc = (EditText) findViewById(R.id.desc);
		cat = (Spinner) findViewById(R.id.category);
		pay = (Spinner) findViewById(R.id.paymode);
		addto = (Spinner) findViewById(R.id.addto);
		btnSave = (Button) findViewById(R.id.btnAdd);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnSave.setOnClickListener(onSaveClick);
		btnCancel.setOnClickListener(onCancelClick);

		// Seed the shared fields with the current moment so an untouched form saves and alarms for
		// now.
		Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		month=c.get(Calendar.MONTH);
		day=c.get(Calendar.DAY_OF_MONTH);
		hour=c.get(Calendar.HOUR_OF_DAY);
		minute=c.get(Calendar.MINUTE);


		// Builds an unpadded month-day-year string with month shifted to one-based, then reparses
		// it so it can be shown as dd-MMM-yyyy. For example, month index 2 and day 7 give "3-7-"
		// plus the year, which shows as "07-Mar-" plus the year, with the month name taken from
		// the default locale.
		String d = (month+1)+"-"+day+"-"+year;
		Log.d("date", "------------> "+d);
		SimpleDateFormat byformat = new SimpleDateFormat("MM-dd-yyyy");
		try {

			Date byd = byformat.parse(d);
			byformat = new SimpleDateFormat("dd-MMM-yyyy");

			dateText.setText(byformat.format(byd));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// The hh:mm pattern carries no AM/PM marker, so the suffix is worked out from the 24-hour
		// value and appended.
		String am = "";
		if(hour >=12)	
			am=" PM";
		else 
			am=" AM";


		// Hour 9 and minute 5 give "9:5", which is parsed and formatted as "09:05", then shown as
		// "09:05 AM".
		String t1 = hour+":"+minute;
		Log.d("date", "------------> "+t1);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		try {

			Date byt = sdf.parse(t1);

			timeText.setText(sdf.format(byt)+am);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} 

		btnDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(SHOW_DATE_DIALOG);
			}
		});

		btnTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(SHOW_TIME_DIALOG);
			}
		});
		
		

		// The connection stays open for the activity's life. It serves the spinner lists here and
		// the insert in addReminder, and onDestroy closes it.
		connection = new DatabaseConnection(this);
		String[] dbCat = connection.getCategories();
		int imgCategory[] = {
				R.drawable.movies,
				R.drawable.food,
				R.drawable.medical_icon,
				R.drawable.clothes,
				R.drawable.gift,
				R.drawable.auto,
				R.drawable.travel,
				R.drawable.stationary};
		List<String> l = new ArrayList<String>();

		// Built-in categories from resources come first, and categories stored in the database are
		// appended after them. A null from getCategories adds nothing.
		String itemsArray[] = getResources().getStringArray(R.array.category);
		int i;
		for(i=0; i<itemsArray.length; i++)
		{
			l.add(itemsArray[i]);
		} 
		if(dbCat != null)
		{
			for(i=0; i<dbCat.length; i++)
			{
				l.add(dbCat[i]);
			}
		}

		// The adapter matches icons to entries by list position, so the order of this list decides
		// which icon each category shows.
		MyCustomAdapter adapter = new MyCustomAdapter(this, l, imgCategory);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.notifyDataSetChanged();
		cat.setAdapter(adapter);

		// Payment modes are built the same way: resource entries first, then any stored ones.
		String[] dbPaymode = connection.getPaymodes();
		l = new ArrayList<String>();

		itemsArray = getResources().getStringArray(R.array.pay_mode);
		for(i=0; i<itemsArray.length; i++)
		{
			l.add(itemsArray[i]);
		}
		if(dbPaymode != null)
		{
			for(i = 0; i < dbPaymode.length; i++)
			{
				l.add(dbPaymode[i]);
			}
		}

		MyPaymodeAdapter paymodeAdapter = new MyPaymodeAdapter(this, l);
		paymodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymodeAdapter.notifyDataSetChanged();
		pay.setAdapter(paymodeAdapter);



		addTo.add("Income");
		addTo.add("Expense");
		MyPaymodeAdapter paymodeAdapterAddTo = new MyPaymodeAdapter(this, addTo);
		paymodeAdapterAddTo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addto.setAdapter(paymodeAdapterAddTo);

	}

	private OnClickListener onSaveClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// checkEmpty has already set the error and focus on the offending field, so there is
			// nothing more to do here.
			if(checkEmpty())
			{

			}
			else
			{
				// Stores the form and returns the database result. A value above zero counts as
				// success and is then used as the reminder's id.
				long l = addReminder();
				String str;
				if(l > 0)
				{
					str = "Reminder saved successfully...";
				}
				else
				{
					str = "Error, Reminder not saved...";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(ReminderActivity.this);
				builder.setTitle("Reminder");
				builder.setMessage(str);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Pressing Ok on the result dialog goes to Home.
						Intent i=new Intent(ReminderActivity.this,Home.class);
						startActivity(i);
					}
				});
				builder.setIcon(R.drawable.reminder1);

				AlertDialog alert = builder.create();
				alert.show();
				// The saved row id becomes the alarm's request code and the extra it carries,
				// which ties each alarm to its reminder.
				setAlarm((int)l);
			}
		}
	};

	private OnClickListener onCancelClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Returns true when a required field is empty, or the price is not one to nine digits (an int
	 * cannot hold every longer one). Only the first such field, in the order heading, price,
	 * description, gets the error and focus.
	 */
	public boolean checkEmpty()
	{
		String price1 = price.getText().toString();
		String title = heading.getText().toString();
		String d = desc.getText().toString();
		if(title.equals(""))
		{
			heading.setError("please enter heading here");
			heading.requestFocus();
			return true;
		}
		else if(!price1.matches("\\d{1,9}"))
		{
			price.setError("please enter price here");
			price.requestFocus();
			return true;
		}
		else if(d.equals(""))
		{
			desc.setError("please enter item descrioption here");		
			desc.requestFocus();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reads the form, normalises the date and passes everything to DatabaseConnection.addReminder,
	 * returning its result. It is meant to run only after checkEmpty has returned false.
	 */
	public long addReminder()
	{
		// Price must be integer text: parseInt throws on anything else, and checkEmpty lets through
		// only one to nine digits.
		int price1=Integer.parseInt(price.getText().toString());
		String title=heading.getText().toString();
		String d1 = desc.getText().toString();
		
		// Builds an unpadded year-month-day string and reformats it as yyyy-MM-dd, so month index
		// 2 and day 7 are stored as "-03-07" after the year.
		String d = year+"-"+(month+1)+"-"+day;
		Log.d("date", "------------> "+d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try
		{	
			Date d2 = sdf.parse(d);
			date = sdf.format(d2);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		// The time is stored as the displayed text, such as "09:05 PM", and not as the hour and
		// minute fields.
		String time=timeText.getText().toString();
		String c2 = cat.getSelectedItem().toString();
		String p = pay.getSelectedItem().toString();
		String addTO = addto.getSelectedItem().toString().toLowerCase();
		return connection.addReminder(price1,title,d1, date,time,c2,p,addTO);
	}

	/**
	 * Spinner adapter that shows each category with an icon. Position i uses imgId[i] while i is
	 * within that array, and a generic icon after it.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		List<String> items;
		int itemIcon[];
		public MyCustomAdapter(Context context, List<String> list, int imgId[]) {
			super(context,R.layout.spinner_list_item, list);
			items = list;
			itemIcon = imgId;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates a new row on every call and ignores convertView. The closed spinner and its
		 * dropdown rows therefore share one layout and the regular font.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View listViewItem = inflater.inflate(R.layout.spinner_list_item, parent, false);

			TextView textCategoryName = (TextView) listViewItem.findViewById(R.id.txtCat);
			textCategoryName.setText(items.get(position));
			textCategoryName.setTypeface(tf);

			ImageView imgViewIcon = (ImageView) listViewItem.findViewById(R.id.imgIcon);
			// Categories beyond the built-in icons get a generic icon
			if(position < itemIcon.length)
				imgViewIcon.setImageResource(itemIcon[position]);
			else
				imgViewIcon.setImageResource(R.drawable.new_transaction);

			return listViewItem;
		}

	}

	/**
	 * Text-only spinner adapter, used for both the payment modes and the income/expense choice.
	 */
	public class MyPaymodeAdapter extends ArrayAdapter<String> {

		List<String> items;
		public MyPaymodeAdapter(Context context, List<String> list) {
			super(context,R.layout.spinner_single_item, list);
			items = list;
		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View listViewItem = inflater.inflate(R.layout.spinner_single_item, parent, false);

			TextView textPaymodeName = (TextView) listViewItem.findViewById(R.id.spinnerItem);
			textPaymodeName.setText(items.get(position));
			textPaymodeName.setTypeface(tf);
			return listViewItem;
			
		}
	}

	

	/**
	 * Stores the picked hour and minute for setAlarm and refreshes the time box with the same
	 * AM/PM formatting that onCreate uses.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			hour = hourOfDay;
			minute = min;
			String am = "";
			if(hour >=12)
				am=" PM";
			else 
				am=" AM";

			String t = hourOfDay+":"+min;
			Log.d("date", "------------> "+t);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
			try {

				Date byt = sdf.parse(t);
				timeText.setText(sdf.format(byt)+am);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		} 
	};
	
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
			// Reads the picked date back from the picker into the shared fields, which addReminder
			// and setAlarm use later. The display string is built from the callback arguments.
			year = view.getYear();
			month = view.getMonth();
			day = view.getDayOfMonth();
			String d = (monthOfYear+1)+"-"+dayOfMonth+"-"+year1;
			Log.d("date", "------------> "+d);
			SimpleDateFormat byformat = new SimpleDateFormat("MM-dd-yyyy");
			try {

				Date byd = byformat.parse(d);
				byformat = new SimpleDateFormat("dd-MMM-yyyy");

				dateText.setText(byformat.format(byd));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Called through showDialog with the ids above. Each picker opens on the values held in the
	 * shared fields when it is built, and the time picker runs in 24-hour mode.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SHOW_DATE_DIALOG:
			return new DatePickerDialog(ReminderActivity.this, onDateSetListener, year, month, day);
		case SHOW_TIME_DIALOG:
			return new TimePickerDialog(ReminderActivity.this, timeSetListener, hour, minute, true);
		}
		// Any other id gets no dialog.
		return null;
	}
     
	
	/**
	 * Schedules a one-off alarm at the chosen date and time that launches the MySimpleNotification
	 * activity, passing the reminder id as "NotifID".
	 */
	public void setAlarm(int id){
		   Intent intent = new Intent(this, MySimpleNotification.class);
		intent.putExtra("NotifID",id);
		   AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		   // Using the reminder id as the request code keeps each reminder's PendingIntent
		   // separate, so a new alarm does not replace an earlier one.
		   PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,0);
		   Log.d("Date","Date selected is------->dd - mm - yyyy:"+day+"-"+month+"-"+year);
		   // Starts from the current moment and overwrites the date, hour and minute, with seconds
		   // set to zero, so the alarm fires at the start of the chosen minute.
		   Calendar cal = Calendar.getInstance();
		   cal.set(Calendar.YEAR, year);
		   cal.set(Calendar.MONTH, month);
		   cal.set(Calendar.DAY_OF_MONTH, day);
		   cal.set(Calendar.HOUR_OF_DAY, hour);
		   cal.set(Calendar.MINUTE, minute);
		   cal.set(Calendar.SECOND, 0);

		   // RTC_WAKEUP fires at that wall-clock time and wakes the device if it is asleep.
		   am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(connection!=null)
		{
			connection.close();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(connection!=null)
		{
			connection.close();
		}
	}	
}
