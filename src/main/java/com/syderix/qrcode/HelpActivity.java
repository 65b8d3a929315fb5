/*
 * Shows the help screen, with buttons that open the policy and scan-help screens and an action-bar
 * up arrow that closes this screen.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jalnotia.toolbox.R;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_barcode);

        // The action bar API exists only from Honeycomb on, so older devices get no up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the options menu has no items.
        return true;
    }

    /**
     * Takes a View so it can serve as a layout click handler; the other help screen is launched
     * the same way.
     */
    public void open_policy(View v){
        Intent pp= new Intent(getApplicationContext(), PolicyActivity.class);
        startActivity(pp);
    }

    public void open_scanHelp(View v){
        Intent sh= new Intent(getApplicationContext(), HelpScanActivity.class);
        startActivity(sh);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to whichever screen started it.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
}
