/*
 * Home dashboard. onCreate reads the totals and the latest income and expense figures from the
 * database, pairs each with a label by index, and adds one TextView per pair to a ViewFlipper that
 * rotates every three seconds. Four buttons open the transaction, history, settings and reminder
 * screens. Each of these uses FLAG_ACTIVITY_CLEAR_TOP, so if the target is already in the task,
 * the activities above it are finished and it is brought to the front.
 */
package com.fendeno.dailyexpensemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Home extends AppCompatActivity {
	DatabaseConnection connection;
	private long lastIncome,lastExpense,monthIncome,monthExepense,totalBal;
	int cr, dr;
	Typeface tf, tf1;
	TextView title;
	ViewFlipper flipper;
	/**
	 * Labels are matched by index to the values in data.
	 */
	String[] items={"Total Balance","Last Income","Last Expense","Last month income","Last month expense"};
	/**
	 * The initializer copies the fields while they are still zero, so onCreate must write each
	 * slot again after the database reads.
	 */
	private long[] data={totalBal,lastIncome,lastExpense,monthIncome,monthExepense};
	Button transaction,history,settings,reminder;
	private AdView mAdView;
	private InterstitialAd mInterstitial;
	private static boolean ISPREMIUM=false;
	private static boolean APP_PURCHASE_REQUIRED=true;
	/**
	 * Sets the static ISPREMIUM from the private "SETTINGS" preferences; if the key is absent it
	 * counts as false.
	 */
	private void checkPremium() {
		SharedPreferences pref=getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		boolean isPremium=pref.getBoolean("ISPREMIUM", false);
		if(!isPremium){
			ISPREMIUM=false;
		}else{
			ISPREMIUM=true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The action bar is not null here because setSupportActionBar was just called with the
		// layout's toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Expense Manager");

		checkPremium();

		tf=Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		tf1=Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		connection=new DatabaseConnection(this);
		title=(TextView)findViewById(R.id.txtLabel);
		Animation scale = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		scale.reset();
		lastIncome=connection.getLastIncome();
		lastExpense=connection.getLastExpense();
		monthIncome=connection.getLastMonthIncome();
		monthExepense=connection.getLastMonthExpense();
		cr=connection.getCredit();
		dr=connection.getDebit();
		// Balance is credit minus debit, computed as an int and then widened to long. For example,
		// cr 500 and dr 200 give 300.
		totalBal=cr - dr;
		data[0]=totalBal;
		data[1]=lastIncome;
		data[2]=lastExpense;
		data[3]=monthIncome;
		data[4]=monthExepense;
		flipper=(ViewFlipper)findViewById(R.id.details);
		Animation in=AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		Animation out=AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		// i walks data in step with items, so both arrays must have the same length.
		int i=0;
		for(String s: items){
			TextView tx=new TextView(this);
			tx.setTextColor(Color.parseColor("#000000"));
			tx.setTextSize(26.0f);
			tx.setPadding(10, 10, 10, 10);
			// For example, "Total Balance:300".
			tx.setText(s+":"+data[i++]);
			tx.setTypeface(tf);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			flipper.addView(tx, params);
		}
		// Each of the five views shows for 3000 ms, so a full cycle takes 15 seconds.
		flipper.setFlipInterval(3000);
		flipper.startFlipping();
		transaction=(Button)findViewById(R.id.transaction);
		history=(Button)findViewById(R.id.history);
		settings=(Button)findViewById(R.id.settings);
		reminder=(Button)findViewById(R.id.reminder);
		// Capture button click
		transaction.setOnClickListener(onTransactionClick);
		history.setOnClickListener(onHistoryClick);
		settings.setOnClickListener(onSettingsClick);
		reminder.setOnClickListener(onReminderClick);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	private View.OnClickListener onReminderClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(Home.this,ReminderActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	};
	private View.OnClickListener onSettingsClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i=new Intent(Home.this,Settings.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	};
	private View.OnClickListener onHistoryClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i=new Intent(Home.this,History_List.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	};
	private View.OnClickListener onTransactionClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i=new Intent(Home.this,Add_Expences.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	};


}
