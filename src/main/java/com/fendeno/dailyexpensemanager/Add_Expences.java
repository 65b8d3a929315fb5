/*
 * Runs the screen for entering one income or expense transaction with an amount, date, time,
 * description, category, pay mode and an optional camera photo. onCreate binds the views, fills
 * the date and time from the clock and fills both spinners from resource arrays followed by
 * entries from DatabaseConnection. The year, month, day, hour and minutes fields are shared: the
 * picker dialogs and clearAll write them, and Save reads them. Save checks the fields with
 * checkEmpty, stores the row and then reads the last insert id. If a capture set USE_CAMERA, it
 * then writes the photo under that id, clears the form and offers a return to Home.
 */
package com.fendeno.dailyexpensemanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;
import com.button.segmented.SegmentedButton;
import com.example.connection.DatabaseConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Add_Expences extends Activity implements
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Request code for the camera intent; onActivityResult only accepts a result carrying this
	 * code.
	 */
	static final int CAMERA_REQUEST = 1888;
	DatabaseConnection connection;
	EditText price, date, desc, time,acno;
	Calendar c, currentDate, selectedDate;
	Typeface tf; // font
	private View mLayout;
	private static final int REQUEST_READ_WRITE = 1;
	/**
	 * All three permissions are requested together under REQUEST_READ_WRITE, and onPictureClick
	 * opens the camera only when every one is granted.
	 */
	private static String[] PERMISSIONS_READ_WRITE = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Static, so the value read by checkPremium is kept by the class, not by one screen instance.
	 */
	private static boolean ISPREMIUM;
	private AdView mAdView;

	/**
	 * The date and time that Save stores and that the picker dialogs open with. month is
	 * zero-based as in Calendar, so 0 is January.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minutes;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int SHOW_DATE_DIALOG = 0;
	static final int SHOW_TIME_DIALOG = 1;
	LinearLayout ll;
	Bitmap photo;
	Spinner category, paymode;
	ImageButton datePick, timePick, picture;
	Button save, home, reset,btnIncome,btnExpense;
	/**
	 * Set after each save and used in the photo's file name, so an image can be matched to its
	 * transaction row.
	 */
	long LASTINSERTEDID = 0;
	/**
	 * 0 or 1: whether a camera capture succeeded since the last save.
	 */
	int USE_CAMERA = 0;
	SegmentedButton buttons;
	ImageView imageView;
	TextView txtdate, txtprice, txttime, txtDesc, txtcat, txtpaymode,txtTitle;
/**
 * incomeOrExpense holds "income" or "expense" from the two toggle buttons and is passed unchanged
 * to saveTransaction; cat holds the category text chosen at the last save.
 */
private String incomeOrExpense,cat;

	/**
	 * Reads the "ISPREMIUM" flag from the private "SETTINGS" preferences. A missing key counts as
	 * false, so ads are shown.
	 */
	private void checkPremium() {
		SharedPreferences settingsFile = getSharedPreferences("SETTINGS", MODE_PRIVATE);
		boolean premium = settingsFile.getBoolean("ISPREMIUM", false);

		if (premium == false) {
			ISPREMIUM = false;
		} else {
			ISPREMIUM = true;
		}
	}

	public static final String TAG = "Add_Expences";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_expences);
		// Each new screen starts as income, whatever was chosen on an earlier visit.
		incomeOrExpense="income";
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Semibold.ttf");
		checkPremium();

		// Non-premium users get an ad request; premium users have the ad view removed from the
		// layout with GONE.
		if (ISPREMIUM == false) {
			Log.e("Ads", String.valueOf(ISPREMIUM));

			AdView adView = (AdView) findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		} else {
			Log.e("Ads", String.valueOf(ISPREMIUM));

			AdView adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		
		
		txtprice = (TextView) findViewById(R.id.txtPrice);
		txtdate = (TextView) findViewById(R.id.txtDate);
		txttime = (TextView) findViewById(R.id.txtTime);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		txtcat = (TextView) findViewById(R.id.txtCategory);
		txtpaymode = (TextView) findViewById(R.id.txtPaymode);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		
txtprice.setTypeface(tf);
txtdate.setTypeface(tf);
txttime.setTypeface(tf);
txtDesc.setTypeface(tf);
txtcat.setTypeface(tf);
txtpaymode.setTypeface(tf);
txtTitle.setTypeface(tf);
btnIncome=(Button)findViewById(R.id.btn_income);
btnExpense=(Button)findViewById(R.id.btn_expence);

// Each toggle sets the type string and swaps both backgrounds so that only the chosen button shows
// its "on" drawable.
btnIncome.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		incomeOrExpense="income";
		btnIncome.setBackgroundResource(R.drawable.tr_income_on);
		btnExpense.setBackgroundResource(R.drawable.tr_expense_off);
	}
});
btnExpense.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		incomeOrExpense="expense";
		btnIncome.setBackgroundResource(R.drawable.tr_income_off);
		btnExpense.setBackgroundResource(R.drawable.tr_expense_on);
	}
});

imageView=(ImageView)findViewById(R.id.picture);
		// set focus on price field in add transaction screen
		price = (EditText) findViewById(R.id.price);
		price.requestFocus();
		category = (Spinner) findViewById(R.id.category);
		paymode = (Spinner) findViewById(R.id.payMode);
		date = (EditText) findViewById(R.id.date);
		time = (EditText) findViewById(R.id.time);
		desc = (EditText) findViewById(R.id.desc);

		price.setTypeface(tf);
		date.setTypeface(tf);
		time.setTypeface(tf);
		desc.setTypeface(tf);

		
		
		save = (Button) findViewById(R.id.save);
		home = (Button) findViewById(R.id.home);
		reset = (Button) findViewById(R.id.reset);
		picture = (ImageButton) findViewById(R.id.btnPicture);
		datePick = (ImageButton) findViewById(R.id.datePick);
		timePick = (ImageButton) findViewById(R.id.timePick);

		datePick.setOnClickListener(onDatePick);
		timePick.setOnClickListener(onTimePick);

		picture.setOnClickListener(onPictureClick);

		save.setOnClickListener(onSaveClick);
		home.setOnClickListener(onHomeClick);
		reset.setOnClickListener(onResetClick);

		
		
		// Seeds the shared date and time fields with the current moment, so a save without the
		// pickers records now.
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);

		// for displaying default date in edit text

		String default_date = day + "-" + (month + 1) + "-" + year;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date d = sdf.parse(default_date);

			SimpleDateFormat sdfs = new SimpleDateFormat("dd-MMM-yyyy");

			// The field shows c in dd-MMM-yyyy form, meaning two-digit day, short month name and
			// four-digit year.
			date.setText(sdfs.format(c.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// for displaying default time in time text field

		String aTime = " AM";

		if (hour >= 12) {
			aTime = " PM";
		}

		// Built without padding, so 13:05 becomes "13:5". The "hh:mm" pattern parses that
		// leniently and formats it as "01:05", and the suffix makes it "01:05 PM".
		String default_time = hour + ":" + minutes + "";

		SimpleDateFormat stf = new SimpleDateFormat("hh:mm");

		try {
			Date t = stf.parse(default_time);
			time.setText(stf.format(t) + aTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		connection = new DatabaseConnection(this);

		// Categories saved in the database are added after the built-in ones. A null result adds
		// nothing.
		String[] cat = connection.getCategories();

		int[] img = new int[] { R.drawable.movies, R.drawable.food,
				R.drawable.medical_icon, R.drawable.clothes, R.drawable.gift,
				R.drawable.auto, R.drawable.travel, R.drawable.stationary }; // array
																				// of
																				// images
																				// for
																				// categories
		List<String> category = new ArrayList<String>();

		// add all default categories to spinner
		String[] categoryArray = getResources().getStringArray(
				R.array.category);
		// Resource categories come first, so their positions line up with the img array of icons.
		for (int i = 0; i < categoryArray.length; i++) {
			category.add(categoryArray[i]);
		}

		if (cat != null) {
			for (int i = 0; i < cat.length; i++) {
				category.add(cat[i]);
			}
		}

		// The local list named category hides the spinner field here, which is why the spinner is
		// reached through this.category.
		MyCustomAdapter adapter = new MyCustomAdapter(this, category, img);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.notifyDataSetChanged();
		this.category.setAdapter(adapter);

		

		// to add all default paymodes from resource to paymode spinner

		String[] pays = connection.getPaymodes();
		List<String> payModes = new ArrayList<String>();

		String[] paymodeArray = getResources().getStringArray(R.array.pay_mode);

		for (int i = 0; i < paymodeArray.length; i++) {
			payModes.add(paymodeArray[i]);
		}

		if (pays != null) {
			for (int i = 0; i < pays.length; i++) {
				payModes.add(pays[i]);
			}
		}

		Add_Expences.MyPaymodeAdapter adapt = new Add_Expences.MyPaymodeAdapter(this, payModes);
		adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapt.notifyDataSetChanged();
		this.paymode.setAdapter(adapt);

		// Taken as the reference for the future-date check in datePickerListener. It is set only
		// here, so it keeps the moment this screen was created.
		currentDate = Calendar.getInstance();
	}

	// for setting up common layout for custompaymode adapter and category
	// spinner layout

	public class MyCustomAdapter extends ArrayAdapter<String> {

		List<String> list;
		int[] img;

		/**
		 * list is the same list object given to the ArrayAdapter, so rows read the same entries
		 * the spinner selects.
		 */
		public MyCustomAdapter(Context context, List<String> list, int[] img) {
			super(context, R.layout.spinner_list_item, list);
			this.list = list;
			this.img = img;
		}

	
		public View getDropDownView(int position, View convertView, ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * A new row is inflated on every call rather than reusing convertView. The text gets the
		 * shared font, and the icon is chosen by position.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = getLayoutInflater();
			convertView = inflater.inflate(R.layout.spinner_list_item, parent,false);
			TextView tv = (TextView) convertView.findViewById(R.id.txtCat);
			tv.setText(list.get(position));
			tv.setTypeface(tf);
			ImageView icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			// Positions covered by img get their matching icon, for example position 3 gets
			// clothes. Position 8 and later, which are the rows added from the database, get
			// new_transaction.
			if (position < img.length)
			{
				icon.setImageResource(img[position]);
			}
			else
			{
				icon.setImageResource(R.drawable.new_transaction);
			}
			
			return convertView;
		}

	}

	/**
	 * Text-only spinner rows for pay modes, using the same font as the category rows.
	 */
	public class MyPaymodeAdapter extends ArrayAdapter<String> {
		List<String> list;

		public MyPaymodeAdapter(Context context, List<String> list) {
			super(context, R.layout.spinner_single_item, list);
			this.list = list;
		}

	
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

	
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates spinner_single_item for each call and fills its spinnerItem text with the entry
		 * at position.
		 */
		public View getCustomView(int position, View convertView,ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			convertView = inflater.inflate(R.layout.spinner_single_item, parent,false);
			TextView tv = (TextView) convertView.findViewById(R.id.spinnerItem);
			tv.setText(list.get(position));
			tv.setTypeface(tf);
			return convertView;
		}
	}

	// for checking price, date and description should not be empty, the method is called when click on save transaction

	public boolean checkEmpty() {
// Values are read as typed, with no trimming, so a description of only spaces passes the check.
String p=price.getText().toString();
String d=date.getText().toString();
String s=desc.getText().toString();

		// Fields are checked in the order price, date, description, and only the first empty one
		// gets an error. True means something is empty, or the price is not one to nine digits
		// (an int cannot hold every longer one).
		if (!p.matches("\\d{1,9}")) {
			price.setError("please enter price here");
			price.requestFocus();
			return true;
		} else if (d.equals("")) {
			date.setError("please select date here");
			
			return true;
		} else if (s.equals("")) {
			desc.setError("please enter item descrioption here");
			desc.requestFocus();
			return true;
		} else {
			return false;
		}
	}

	// for showing dialog of datepicker or timepicker
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused by showDialog, so the start values
		// come from the fields at the first showing. The time picker runs in 24-hour mode.
		switch (id) {
		case SHOW_DATE_DIALOG:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);

		case SHOW_TIME_DIALOG:
			return new TimePickerDialog(this, timeSetListener, hour, minutes,true);
		}
		return null;
	}

	// for selecting date
	private OnClickListener onDatePick = new OnClickListener() {
		public void onClick(View v) {
			// Opens the managed date dialog built in onCreateDialog.
			showDialog(SHOW_DATE_DIALOG);
		}
	};
	
	// for selecting time
	private OnClickListener onTimePick = new OnClickListener() {
		public void onClick(View v) {
			showDialog(SHOW_TIME_DIALOG);

		}
	};

	// for setting time in time text box
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		// Stores the chosen hour and minute for Save, then shows them in 12-hour form with an AM
		// or PM suffix. Hour 12 and later take PM.
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {

			hour = selectedHour;
			minutes = selectedMinute;

			String aTime = " AM";

			if (hour >= 12) {
				aTime = " PM";
			}

			// Same formatting as in onCreate, so selecting 18:30 displays "06:30 PM".
			String selected_time = hour + ":" + minutes + "";

			SimpleDateFormat stf = new SimpleDateFormat("hh:mm");

			try {
				Date t = stf.parse(selected_time);
				time.setText(stf.format(t) + aTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	private OnDateSetListener datePickerListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// getInstance keeps the current time of day, so only the day part differs from
			// currentDate.
			selectedDate = Calendar.getInstance();

			selectedDate.set(selectedYear, selectedMonth, selectedDay);

			// Whole days between the chosen day and currentDate, with integer division. Today
			// gives 0 and yesterday about -1. Tomorrow is a full day plus the few milliseconds
			// since currentDate, which gives 1 and is rejected.
			long difference = (selectedDate.getTimeInMillis() - currentDate
					.getTimeInMillis()) / (1000 * 60 * 60 * 24);

			if (difference > 0) // for selected date is greater than current
								// date
			{
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Add_Expences.this);

				alertDialogBuilder.setTitle("Date");

				alertDialogBuilder
						.setMessage("You have select future date.Plz select current date or previous.");

				alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

							// Pressing OK reopens the date picker so that a valid date can be
							// chosen.
							public void onClick(DialogInterface dialog,int id) {
								
								showDialog(SHOW_DATE_DIALOG);
							}

						});
				// create alert dialog
				android.app.AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				
				alertDialog.show();

			} 
			else 
			{
				// Only an accepted date is kept; a rejected one leaves the previous date for Save.
				year = selectedYear;
				// These fields, not the text box, are what Save turns into the stored date.
				month = selectedMonth;
				day = selectedDay;
				String date_selected = day + "-" + (month + 1) + "-" + year;
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					Date d = sdf.parse(date_selected);

					SimpleDateFormat sdfs = new SimpleDateFormat("dd-MMM-yyyy");

					// Shows the accepted day as dd-MMM-yyyy in the same form as the default.
					date.setText(sdfs.format(selectedDate.getTime()));

					
				} 
				catch (ParseException e) 
				{
					e.printStackTrace();
				}

			}

		}
	};

	// for image picking from camera

	private OnClickListener onPictureClick = new OnClickListener() {
		public void onClick(View v) {
			// The camera opens only when all three permissions are held; otherwise they are
			// requested and the user must tap again.
			if (ActivityCompat.checkSelfPermission(getBaseContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(getBaseContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(getBaseContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);

			} else {
				
				// The result arrives by request code, and this listener is not called again on its
				// own.
				requestReadWritePermissions();
			}

		}
	};

	// for returning to home screen

	private OnClickListener onHomeClick = new OnClickListener() {
		public void onClick(View v) {
			
			// Opens Home on top of this screen without finishing it.
			Intent intent = new Intent(Add_Expences.this, Home.class);
			startActivity(intent);

		}
	};

	// for resetting all fields

	private OnClickListener onResetClick = new OnClickListener() {
		public void onClick(View v) 
		{
			// Clears the amount and description and returns both spinners to their first entry.
			// Unlike clearAll, it keeps the date, time, type and photo.
			price.setText("");
			desc.setText("");
			Add_Expences.this.category.setSelection(0);
			Add_Expences.this.paymode.setSelection(0);
			price.requestFocus();
		}
	};
	
	
	private OnClickListener onSaveClick = new OnClickListener() {
		public void onClick(View v) {

			// Nothing is stored unless checkEmpty reports every field filled.
			if (!checkEmpty()) 
			{
				// Price is stored as a whole int. checkEmpty only lets through one to nine digits,
				// which always parse.
				int amount = Integer.parseInt(price.getText().toString());
				
				 // The displayed category text is what is stored, for both built-in and database
				 // entries.
				 cat = ((String) category.getSelectedItem());

				// Rebuilt from the fields and normalised by the parse and format steps, so month 2
				// and day 7 become a "…-03-07" ending in yyyy-MM-dd.
				String date_selected = year + "-" + (month + 1) + "-" + day;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dt = "";

				try 
				{
					Date d = sdf.parse(date_selected);

					dt = sdf.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				String tm = time.getText().toString();
				String tag = desc.getText().toString();
				String paymode = Add_Expences.this.paymode.getSelectedItem().toString();
				// The time is stored as the displayed text, for example "06:30 PM", not as a
				// separate value.
				connection.saveTransaction(amount,cat,dt,tm,tag,paymode,incomeOrExpense);

				// Must follow saveTransaction, since saveImage names the file with this id.
				LASTINSERTEDID = connection.getLastInsertId();

				// USE_CAMERA is 1 only after a capture succeeded, so an image is written at
				// most once per capture.
				if (USE_CAMERA != 0) {
					
					saveImage();
	

				}

				// Clears the form before the dialog, so staying on this screen gives an empty
				// entry set to now.
				clearAll();
				android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
						Add_Expences.this);

				alertDialogBuilder.setTitle("Add Transaction");

				alertDialogBuilder.setMessage("Transasction saved successfully");

				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) 
							{
								
								// OK starts Home and closes the dialog.
								Intent i = new Intent(Add_Expences.this, Home.class);
								startActivity(i);
								
								dialog.dismiss();
														

							}
						});
				// create alert dialog

				android.app.AlertDialog alertDialog = alertDialogBuilder.create();

				// show it	
				alertDialog.show();
			}
		}
	};

	/**
	 * Both branches make the same request, asking for all three permissions together under
	 * REQUEST_READ_WRITE.
	 */
	private void requestReadWritePermissions() {
		// Permission has not been granted and must be requested.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)
				&& (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)))
		{
			// Denied before: asked again, as the camera cannot open without the permission.
			ActivityCompat.requestPermissions(this, PERMISSIONS_READ_WRITE, REQUEST_READ_WRITE);
		}
		else
		{
		
			// Camera permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(this, PERMISSIONS_READ_WRITE, REQUEST_READ_WRITE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		// A cancelled capture or any other request code leaves photo and USE_CAMERA as they were.
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) 
		{

			imageView.setScaleType(ScaleType.FIT_XY);
			// The camera returns its small bitmap in the "data" extra. This copy is kept unrounded
			// and is the one saveImage writes.
			photo = (Bitmap) data.getExtras().get("data");
			// Only the preview gets 20-pixel rounded corners.
			imageView.setImageBitmap(getRoundedCornerBitmap(photo, 20));
			USE_CAMERA = 1;

		}

	}
	
	
	
	public void saveImage()
	{
		try 
		{
			
			
			// Cleared before writing, so a failed write is not retried on the next save either.
			USE_CAMERA=0;
			
			String path = Environment.getExternalStorageDirectory().toString();
			OutputStream fOut = null;
			// The file is named image<id>.png inside DailyExpense on external storage, and mkdirs
			// creates that folder first if it is not there.
			File file = new File(path+"/DailyExpense", "image"+LASTINSERTEDID+".png");
			
			File fil=new File(path+"/DailyExpense");
			fil.mkdirs();
			
			fOut = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();

			// Also adds the written file to the system image gallery. Any failure here or above is
			// only printed, and the success dialog still shows.
			MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), file.getName(), file.getName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Makes a new ARGB bitmap of the same size with corners of the given radius cut away. The
	 * input bitmap is left as it is.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = radius;

		paint.setAntiAlias(true);
		// Starts from fully transparent pixels, so anything outside the rounded shape stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, which gives
		// the corners their transparency.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Resets the fields after a save and sets the shared date and time back to now. The
	 * income/expense choice and the shown picture are left as they are.
	 */
	public void clearAll() {
		price.setText("");
		desc.setText("");
		category.setSelection(0);
		paymode.setSelection(0);

		// Redoes onCreate's clock setup, so the next save records the current moment unless a
		// picker is used.
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);

		// for displaying default date in edit text

		String default_date = day + "-" + (month + 1) + "-" + year;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date d = sdf.parse(default_date);

			SimpleDateFormat sdfs = new SimpleDateFormat("dd-MMM-yyyy");

			date.setText(sdfs.format(c.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// for displaying default time in time text field

		String aTime = " AM";

		if (hour >= 12) {
			aTime = " PM";
		}

		String default_time = hour + ":" + minutes + "";

		SimpleDateFormat stf = new SimpleDateFormat("hh:mm");

		try {
			Date t = stf.parse(default_time);
			time.setText(stf.format(t) + aTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
