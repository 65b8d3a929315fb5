/*
 * Runs the scanner's home screen. It checks storage and camera permissions, then loads the
 * colon-separated settings string from the database into the static settings and settingsAr, which
 * SettingsActivity also rewrites. Depending on field 10 it may start the ZBar scanner at once.
 * Scanner replies come back through onActivityResult, which can store or refresh the scan in the
 * database, open the preview screen, open the image picker, or set relaunch so that the next
 * onResume reopens the scanner. The static juststarted flag decides whether a resume counts as a
 * fresh start that auto-scans.
 */
package com.syderix.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;
import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.util.PermissionUtil;

import net.sourceforge.zbar.Symbol;

public class MainActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Shares the value 0 with ZBAR_SCANNER_REQUEST, but the two reach different callbacks:
     * permission results versus activity results.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Requested together, under code REQUEST_READ_WRITE_CAMERA, from onResume.
     */
    private static String[] PERMISSIONS_READ_WRITE_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final int REQUEST_READ_WRITE_CAMERA = 2;
    private static final int REQUEST_READ_WRITE = 1;
    /**
     * Stays true until the first permitted onResume has run. Back, any options item and the close
     * request in onCreate set it true again, so the next resume auto-starts the scanner once more.
     */
    public static boolean juststarted = true;
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;

    private InterstitialAd interstitial;
    /**
     * "0" means no relaunch is pending. onActivityResult can store "1" or "2" here, and onResume
     * then reopens the scanner and resets this to "0".
     */
    public static String relaunch = "0";
    /**
     * Default settings with 15 colon-separated fields, used when the database has no settings row.
     * Its field 10 is "1", so the first permitted resume starts the general scanner.
     */
    public static String settings = "1:1:1:0:1:0:0:0"+":"+"1:0:1:0:1:0"+":"+"1";
    /**
     * Holds a single element until onResume or SettingsActivity.updateDB splits a full settings
     * string. Fields 4, 5 and 10 are read from it by index.
     */
    public static String[] settingsAr = {"0"};
    public static Cursor c;
    /**
     * Set true when the preview is opened for a fresh scan, and false when it is opened through
     * launchDiscount_inner.
     */
    public static boolean justnow;
    public static boolean justnowHis;
    private static boolean ISPREMIUM = false;
    SharedPreferences pref;

    /**
     * Copies the boolean "ISPREMIUM" from the private "SETTINGS" preferences into the static flag,
     * giving false when the key is absent.
     */
    private void checkPremium(){
        SharedPreferences sharedPref = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        boolean premium = sharedPref.getBoolean("ISPREMIUM",false);
        if(premium == false){
            ISPREMIUM = false;
        }else {
            ISPREMIUM = true;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_barcode);
        C.log("CREATED");

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Shows the up arrow without the app icon; pressing it runs onOptionsItemSelected.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);

        }
        try {
            // When the extra "close" is "yes", the activity finishes unless field 10 is "2". A
            // missing extra, or a settings array shorter than 11 fields, throws here, and the
            // empty catch leaves the activity open.
            if (getIntent().getStringExtra("close").equals("yes")) {
                if(!settingsAr[10].equals("2")) {
                    juststarted = true;
                    finish();
                }
            }
        } catch (Exception e) {

        }
    }

    public void onResume() {
        super.onResume();

        // Settings loading and auto-scan run only in the else branch. Otherwise all three
        // permissions are requested with code 2, and the result callback starts this activity
        // again once all are granted, or closes it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || (
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED))
        {
            Log.e("Permissions","if");
            ActivityCompat.requestPermissions(this, PERMISSIONS_READ_WRITE_CAMERA, REQUEST_READ_WRITE_CAMERA);
        } else {

            // Reached only when all three permissions are granted.
            DataBaseAdapter dbAdapter = new DataBaseAdapter(this);
            dbAdapter.open();
            c = dbAdapter.getSettings();
            c.moveToFirst();

            // When no settings row exists, insertSettings is called and the in-memory default
            // string stays in use; either way the string is split again below.
            if (c.moveToFirst()) {
                settings = c.getString(c.getColumnIndexOrThrow("data"));
            } else {
                dbAdapter.insertSettings();
                settingsAr = settings.split(":");
            }

            settingsAr = settings.split(":");

            dbAdapter.close();

            // On a fresh start, mode "0" auto-starts the QR-only scanner and mode "1" the general
            // scanner; mode "2" starts nothing.
            if (settingsAr[10].equals("0") && juststarted) {
                launchQRScanner_inner();
            }

            if (settingsAr[10].equals("1") && juststarted) {
                launchScanner_inner();
            }

            juststarted = false;

            // Returning from the scanner runs onActivityResult before onResume, so a relaunch
            // stored there takes effect here at once. The values "1" and "2" act alike: field 10
            // picks the scanner, and mode "2" opens the general one.
            if (!relaunch.equals("0")) {
                if (settingsAr[10].equals("0")) {
                    launchQRScanner_inner();
                }
                if (settingsAr[10].equals("1") || settingsAr[10].equals("2")) {
                    launchScanner_inner();
                }
                relaunch = "0";
            }
        }

    }


    public void launchSleepTime() {


    }


    /**
     * Button handler that follows the scanner mode: "0" opens the QR-only scanner, "1" or "2" the
     * general one, and any other value opens nothing.
     */
    public void launchQRScanner(View v) {
        if (settingsAr[10].equals("0")) {
            launchQRScanner_inner();
        }
        if (settingsAr[10].equals("1") || settingsAr[10].equals("2")) {
            launchScanner_inner();
        }
    }

    public void launchScanner(View v) {
        launchScanner_inner();
    }

    public void launchDiscount(View v) {
        launchDiscount_inner();
    }


    /**
     * Opens the preview with justnow cleared and no scan extras.
     */
    public void launchDiscount_inner() {
        justnow = false;
        startActivity(new Intent(getApplicationContext(), CustomListPreview.class));
    }

    public void launchQRHistory(View v) {
        startActivity(new Intent(getApplicationContext(), CustomList.class));
    }

    public void launchQRGenerator(View v) {
        startActivity(new Intent(getApplicationContext(), QrGenActivity.class));
    }

    /**
     * Most labels go in as string resource ids, and only the title as resolved text. The scan
     * modes limit decoding to QR codes, and "type" "1" marks this mode. Both scanners use request
     * code ZBAR_SCANNER_REQUEST, so their replies share one case in onActivityResult. Without a
     * camera feature, a toast is shown instead.
     */
    public void launchQRScanner_inner() {
        if (isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
            intent.putExtra("title", getResources().getString(R.string.scan_only_qr_codes));
            intent.putExtra("backlight", R.string.set11);
            intent.putExtra("button_help", R.string.set24);
            intent.putExtra("mainmenu", R.string.mainmenu);
            intent.putExtra("album", R.string.album);
            intent.putExtra("help", R.string.help);
            intent.putExtra("settings", R.string.settings);
            intent.putExtra("history", R.string.history);
            intent.putExtra("scan_msg1", R.string.scan_msg1);
            intent.putExtra("scan_msg2", R.string.scan_msg2);
            intent.putExtra("type","1");
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, R.string.scan_msg2, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same extras as launchQRScanner_inner, but no scan-mode restriction is passed and "type" is
     * "2".
     */
    public void launchScanner_inner() {
        if (isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            intent.putExtra("title", getResources().getString(R.string.scanner));
            intent.putExtra("backlight", R.string.set11);
            intent.putExtra("button_help", R.string.set24);
            intent.putExtra("mainmenu", R.string.mainmenu);
            intent.putExtra("album", R.string.album);
            intent.putExtra("help", R.string.help);
            intent.putExtra("settings", R.string.settings);
            intent.putExtra("history", R.string.history);
            intent.putExtra("scan_msg1", R.string.scan_msg1);
            intent.putExtra("scan_msg2", R.string.scan_msg2);
            intent.putExtra("type","2");
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, R.string.scan_msg2, Toast.LENGTH_SHORT).show();
        }
    }


    public void launchSettings(View v) {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
    }

    public void launchHelp(View v) {
        startActivity(new Intent(getApplicationContext(), HelpActivity.class));
    }

    public void launchMore(View v) {
        startActivity(new Intent(getApplicationContext(), MoreActivity.class));
    }

    /**
     * Reports whether the device declares FEATURE_CAMERA; it does not open the camera.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * relaunch is cleared first, so only a RESULT_FIRST_USER reply of "1" or "2" leaves a relaunch
     * pending.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

        String scanResult = "";
        relaunch = "0";
        switch (requestCode) {

            case ZBAR_SCANNER_REQUEST:
            case ZBAR_QR_SCANNER_REQUEST:

                // Single quotes in the scanned text become backticks, so no stored scan contains a
                // single quote. SCAN_RESULT is read before resultCode is checked.
                // A scanner that ends without a reply gives no intent, and scanResult stays empty.
                if (dataIntent != null)
                    scanResult = dataIntent.getStringExtra(ZBarConstants.SCAN_RESULT).replace("'", "`");

                if (resultCode == Activity.RESULT_OK) {

                    if(scanResult.length()>0){

                        // Seconds since the epoch, with the remainder dropped: 12,345 ms gives 12.
                        Long time = System.currentTimeMillis() / 1000;

                        String rowId = "";
                        int scanType = 0;
                        // Field 4 equal to "1" turns saving on. Otherwise the scan goes only to
                        // the preview.
                        if (settingsAr[4].equals("1")) {

                            DataBaseAdapter dbAdapter = new DataBaseAdapter(this);
                            dbAdapter.open();


                            // With field 5 "0", an earlier row holding the same text is looked up.
                            // If several rows match, the loop keeps the last _id it reads.
                            if (settingsAr[5].equals("0")) {
                                c = dbAdapter.SearchRow(scanResult);
                                while (c.moveToNext()) {
                                    rowId = c.getString(c
                                            .getColumnIndexOrThrow(BaseColumns._ID));
                                }
                                c.close();
                            }

                            // A new row is written when no match was found or when field 5 is "1".
                            // It stores the raw text, the time, CustomParser.data_in with line
                            // breaks turned into spaces, and the type from detectType. A match
                            // instead has its scan_data and time refreshed.
                            if ((rowId.length() == 0) || (settingsAr[5].equals("1"))) {
                                scanType = CustomParser.detectType(scanResult);
                                CustomParser qrParser = new CustomParser();
                                qrParser.getReady(this);
                                dbAdapter.createRow(scanResult, time, CustomParser.data_in.replaceAll("\n", " "), scanType);
                            } else {
                                dbAdapter.updateScan_data(Integer.parseInt(rowId), scanResult, time);
                            }
                            dbAdapter.close();
                        }

                    }
                    // handle scan result
                    justnow = true;
                    // The preview opens on every RESULT_OK, even for empty text or when saving is
                    // off. Its "time" extra carries the localized "just now" label rather than a
                    // timestamp.
                    Intent intent = new Intent(getApplicationContext(), CustomListPreview.class);
                    intent.putExtra("scan_data", scanResult);
                    intent.putExtra("time", getResources().getString(R.string.justnow));
                    startActivity(intent);

                } else if (resultCode == Activity.RESULT_CANCELED && dataIntent != null) {
                    Toast.makeText(this, getResources().getString(R.string.scan_msg2), Toast.LENGTH_SHORT).show();
                } else if ((resultCode == 200) && dataIntent != null) {

                    // Result code 200 is the scanner asking for a picture. The gallery picker
                    // opens under request code 200, which the case below handles.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 200);
                } else if (resultCode == RESULT_FIRST_USER) {
                    // This reply carries a command in SCAN_RESULT rather than scanned text. Empty
                    // text shows a "no preview" toast, "1" or "2" schedules a relaunch for the
                    // next onResume, "3" shows a message, and any other text does nothing.
                    // Clearing juststarted keeps the fresh-start auto-scan in onResume from also
                    // firing.
                    juststarted = false;
                    if (scanResult.equals("")) {
                        Toast.makeText(this, getResources().getString(R.string.preview) + ": " + getResources().getString(R.string.no), Toast.LENGTH_LONG).show();
                    } else {
                        if (scanResult.equals("1")) {
                            relaunch = scanResult;
                        } else if (scanResult.equals("2")) {
                            relaunch = scanResult;
                        } else if (scanResult.equals("3")) {
                            Toast.makeText(this, getResources().getString(R.string.clp_msg3), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;

            case 200: // SELECT PHOTO
                if ((resultCode == RESULT_OK)) {
                    Uri selectedImage = dataIntent.getData();
                    try {
                        C.log("IMAGE:" + selectedImage.toString());

                        // The picked image's Uri goes to the scanner as the "bitmap" string extra,
                        // with "type" "3" and QR-only mode. Its reply arrives under
                        // ZBAR_SCANNER_REQUEST and follows the same save-and-preview path as a
                        // camera scan.
                        Intent intent = new Intent(this, ZBarScannerActivity.class);
                        intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
                        intent.putExtra("title", getResources().getString(R.string.scan_only_qr_codes));
                        intent.putExtra("backlight", R.string.set11);
                        intent.putExtra("button_help", R.string.set24);
                        intent.putExtra("mainmenu", R.string.mainmenu);
                        intent.putExtra("album", R.string.album);
                        intent.putExtra("help", R.string.help);
                        intent.putExtra("settings", R.string.settings);
                        intent.putExtra("history", R.string.history);
                        intent.putExtra("scan_msg1", R.string.scan_msg1);
                        intent.putExtra("scan_msg2", R.string.scan_msg2);
                        intent.putExtra("bitmap", selectedImage.toString());
                        intent.putExtra("type", "3");
                        startActivityForResult(intent, ZBAR_SCANNER_REQUEST);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Marks the next start as fresh, so the scanner auto-starts again when this screen is next
        // opened.
        juststarted = true;
        super.onBackPressed();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the screen and marks the next start as
        // fresh.
        juststarted = true;
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
                // A fresh MainActivity is started only when every permission was granted; this
                // copy closes either way, so a denial does not ask again.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Log.e("QR Code","in onRequestPermissionsResult");
        if (PermissionUtil.verifyPermissions(grantResults)) {
            startActivity(intent);
        }
        finish();
        // The request made in onResume uses code REQUEST_READ_WRITE_CAMERA (2), so it reaches the
        // super call. finish() has already been called before either branch runs.
        if (requestCode == REQUEST_CAMERA) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted
            }
            return;
        } else {
            if (requestCode == REQUEST_READ_WRITE) {
                boolean result = PermissionUtil.verifyPermissions(grantResults);
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

}
