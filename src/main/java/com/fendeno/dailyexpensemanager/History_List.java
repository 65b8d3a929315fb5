/*
 * Menu of transaction history views. It reads a premium flag from shared preferences and then
 * either loads a banner ad or hides the banner. Each button starts an activity: History_All for
 * all transactions, History for the date, category and pay-mode views, and HistoryByMonth for the
 * month view. A "filter" extra taken from historyMode tells the target which view to show.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class History_List extends Activity implements View.OnClickListener {
	Button back;
	Button all,date,month,cat,paymode;
	Intent intent;
	TextView title;
	Typeface tf;
	/**
	 * Filter values indexed by position: 0 goes to History_All, and 1, 3 and 4 go to History.
	 * Index 2 is not sent, because the month button starts HistoryByMonth with no extra.
	 */
	private static String[] historyMode={"All","Date","Month","Category","Mode"};
	/**
	 * Static, so it is shared by all instances; checkPremium sets it again on every onCreate.
	 */
	private static boolean ISPREMIUM=false;
	private AdView mAdView;
	
	/**
	 * Reads "ISPREMIUM" from the private "SETTINGS" preferences; if the key is absent it counts as
	 * not premium.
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
		setContentView(R.layout.activity_history__list);
		tf=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Semibold.ttf");
		checkPremium();
		// Non-premium users get an ad request loaded into the banner. Premium users get the banner
		// set to GONE, so it takes up no layout space.
		if(!ISPREMIUM){
			Log.e("Ads", String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
			}
		else{
			Log.e("Ads", String.valueOf(ISPREMIUM));
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.GONE);
		}
		title=(TextView)findViewById(R.id.txtLabel);
		title.setTypeface(tf);
		all=(Button) findViewById(R.id.btnAll);
		date=(Button) findViewById(R.id.btnDatewise);
		month=(Button)findViewById(R.id.btnMonthwise);
		cat=(Button)findViewById(R.id.btnCategorywise);
		paymode=(Button)findViewById(R.id.btnPaymodewise);
		
		all.setOnClickListener(this);
		date.setOnClickListener(this);
		month.setOnClickListener(this);
		cat.setOnClickListener(this);
		paymode.setOnClickListener(this);
		back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Each case builds a new intent, stores it in the intent field and starts it.
		switch (v.getId()) {
		case R.id.btnAll:
			
			intent=new Intent(this,History_All.class);
			intent.putExtra("filter", historyMode[0]);
			startActivity(intent);
			break;
			
		case R.id.btnCategorywise:
			intent=new Intent(this,History.class);
			intent.putExtra("filter", historyMode[3]);
			startActivity(intent);
			break;
		case R.id.btnDatewise:
			intent=new Intent(this,History.class);
			intent.putExtra("filter", historyMode[1]);
			startActivity(intent);
			
			break;
		case R.id.btnMonthwise:
			intent=new Intent(this,HistoryByMonth.class);
			startActivity(intent);
			
			break;
		case R.id.btnPaymodewise:
			intent=new Intent(this,History.class);
			intent.putExtra("filter", historyMode[4]);
			startActivity(intent);
			break;
	
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
	
}
