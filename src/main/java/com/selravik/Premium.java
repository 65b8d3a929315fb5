/*
 * Shows a dialog that sells one premium in-app product. onCreate reads the billing key and product
 * id from resources and starts billing setup in the background; a setup failure is saved as text
 * in billing_error. The buy button starts the purchase flow only while billing_error is still
 * empty. The purchase result comes back through onActivityResult to mPurchaseFinishedListener. A
 * matching purchase, or an inventory query that lists the product, makes fullVersion set ISPREMIUM
 * in the SETTINGS preferences.
 */
package com.selravik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.toolbox.R;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

public class Premium extends Activity implements View.OnClickListener{

	  private static final String TAG = "Daily Smart Tools";
	  private IabHelper mHelper;
	  private boolean isPremium = false;
	  /**
	   * Static, so every instance shares it, and each onCreate overwrites it with the resource
	   * value before the helper is built.
	   */
	  private static String billkey = "";
	  private Context context = this;
	  /**
	   * Empty means setup has not reported a failure; onClick checks this value to decide whether
	   * to launch the purchase.
	   */
	  private String billing_error = "";
	  private String SKU_PREMIUM;
	  private Button bbuy,bcancel;
	  private TextView tvcontent,tvheading;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.dialog);
		
		billkey = this.getResources().getString(R.string.billkey);
		tvheading = (TextView) findViewById(R.id.tvheading);
		tvcontent = (TextView) findViewById(R.id.tvcontent);
		
		tvheading.setText(this.getResources().getString(R.string.premium_dialog_heading));
		tvcontent.setText(this.getResources().getString(R.string.premium_dialog_content));
		
		bbuy = (Button) findViewById(R.id.bok);
		bbuy.setOnClickListener(this);
		bcancel = (Button) findViewById(R.id.bcancel);
        bcancel.setOnClickListener(this);
        SKU_PREMIUM = this.getResources().getString(R.string.in_app_purchase_id);
		
		// Setup finishes asynchronously, so billing_error can change after onCreate has returned.
		mHelper = new IabHelper(getApplicationContext(), billkey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
					// Concatenating with "" stores the result's string form, which the buy handler
					// later shows in its toast.
					billing_error = "" + result;
				}
				if (mHelper == null)
					return;
				if (result.isSuccess()) {
					Log.d(TAG, "In-app Billing is set up OK");
				}
			}
		});
	}

	private void fullVersion() {
		// Sets the premium flag in the private SETTINGS file; commit writes synchronously, so the
		// flag is stored before finish runs.
		SharedPreferences prefs = getSharedPreferences("SETTINGS",MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ISPREMIUM",true);
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim fall through to the default Activity handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// purchase is dereferenced only when the result is not a failure; a successful
			// purchase of another SKU skips both branches.
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				Toast.makeText(context, "Error in purchasing",Toast.LENGTH_SHORT).show();
			} else if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.e(TAG, "in if else " + result);
				Toast.makeText(	context,"Enjoy the premium version. Please Restart!!",Toast.LENGTH_LONG).show();
				fullVersion();
				finish();
			}
			// Runs after either branch, including a failure, so a failed purchase still unlocks
			// when the inventory lists SKU_PREMIUM.
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				
				@Override
				public void onQueryInventoryFinished(IabResult result,
						Inventory inventory) {
					
					if (result.isFailure()) {
						Toast.makeText(context, "Not a premium",Toast.LENGTH_SHORT).show();
					} else {
						isPremium = (inventory.hasPurchase(SKU_PREMIUM));
						if (isPremium) {
							Toast.makeText(	context,"Already Purchased. Please Restart!!",Toast.LENGTH_SHORT).show();
							fullVersion();
							finish();
						}
					}
				}
			});
		}

	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bok:
				// Request code 10001 marks the purchase flow's result for onActivityResult, and
				// the developer payload is empty.
				if (billing_error == "") {
					mHelper.launchPurchaseFlow(Premium.this, SKU_PREMIUM,10001, mPurchaseFinishedListener, "");
				} else {
					Toast.makeText(context,"There's some error in billing : " + billing_error,Toast.LENGTH_LONG).show();
				}
				// Called whether or not the purchase flow was launched.
				finish();
				break;
				
			case R.id.bcancel:
				finish();
			break;
		}
	}
}
