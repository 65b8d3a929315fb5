/*
 * Runs a live barcode scanning screen: camera preview frames go to a ZBar ImageScanner, and the
 * decoded text goes back to the launching activity as a result, or, in bulk mode, each new code is
 * stored in the local database while scanning goes on. When the intent's "type" extra is "3", a
 * picture from the "bitmap" URI is first scanned once, after encodeYUV420SP turns it into
 * luminance bytes. onCreate builds the scanner and preview, onResume opens the camera, and onPause
 * releases it. The autofocus callback and doAutoFocus schedule each other on handlers to keep
 * refocusing, count cycles to show hints and end the session, and apply the flash mode chosen by
 * backlight. Labels and menu titles come from resource ids passed as intent extras.
 */
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalnotia.toolbox.R;
import com.syderix.qrcode.CustomList;
import com.syderix.qrcode.CustomParser;
import com.syderix.qrcode.DataBaseAdapter;
import com.syderix.qrcode.HelpScanActivity;
import com.syderix.qrcode.MainActivity;
import com.syderix.qrcode.SettingsActivity;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarScannerActivity extends Activity implements
		Camera.PreviewCallback, ZBarConstants {
	/**
	 * Default preferences, read in onPreviewFrame for vibration, tone, bulk mode and database
	 * options.
	 */
	SharedPreferences pref;
	/**
	 * Guards the one-time view and scanner setup in onCreate; it becomes true once onCreate ends.
	 */
	public boolean run = false;

	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler mAutoFocusHandler;
	private boolean mPreviewing = true;
	private ImageScanner mScanner;
	/**
	 * Number of doAutoFocus runs since the last onResume; drives the hint texts and the sleep-mode
	 * exit.
	 */
	private Integer focuscount = 0;
	/**
	 * Flash state the user asked for; the torch is switched only in the runnable posted from
	 * autoFocusCB.
	 */
	private Boolean backlight = false;
	String title = "";
	public static Cursor c;
	private Button button;
	private InterstitialAd mInterstitial;
	private Button button_help;
	/**
	 * These strings are static, so they are shared by every instance and survive between them;
	 * prevScan holds the last text handled by onPreviewFrame and is cleared in onPause.
	 */
	private static String notScanning = "", prevScan = "", scan_msg1 = "",
			scan_msg2 = "";
	private static boolean ISPREMIUM;

	/**
	 * Copies the "ISPREMIUM" flag from the private "SETTINGS" preferences into the static field; a
	 * missing key counts as false.
	 */
	private void checkPremium() {
		final SharedPreferences settings = getSharedPreferences("SETTINGS",
				Context.MODE_PRIVATE);
		boolean ispremium = settings.getBoolean("ISPREMIUM", false);
		if (ispremium == false) {
			ISPREMIUM = false;
		} else {
			ISPREMIUM = true;
		}
	}

	/**
	 * Builds the scanner and the preview view, reads labels from the intent's resource-id extras
	 * and, for type "3", scans a picture once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		try {
			// Cancel request if there is no rear-facing camera.
			if (!isCameraAvailable()) {
				// Cancel request.
				cancelRequest();
				return;
			}

			title = getIntent().getExtras().getString("title");

		} catch (Exception e) {
			// Any exception above, such as a missing extras bundle, opens the main screen with
			// CLEAR_TOP.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.jalnotia.toolbox",
					"com.syderix.qrcode.MainActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		if (run == false) {

			mAutoFocusHandler = new Handler();
			// Create and configure the ImageScanner;
			setupScanner();

			// The preview must be added to zbar_layout_area after setContentView, since
			// findViewById returns views only once the layout is inflated.
			setContentView(R.layout.main_barcode);
			LinearLayout cont = (LinearLayout) findViewById(R.id.zbar_layout_area);

			mPreview = new CameraPreview(this, this, autoFocusCB);

			mPreview.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mPreview.setBackgroundResource(R.drawable.black2);
			cont.addView(mPreview);

			this.setTitle(title);
			button = (Button) findViewById(R.id.flash);

			// The "backlight", "button_help", "scan_msg1" and "scan_msg2" extras are resource ids,
			// not text, so they go through setText(int) or getString.
			button.setText(getIntent().getExtras().getInt("backlight"));
			notScanning = getResources().getString(
					getIntent().getExtras().getInt("button_help"));

			scan_msg1 = getResources().getString(
					getIntent().getExtras().getInt("scan_msg1"));
			scan_msg2 = getResources().getString(
					getIntent().getExtras().getInt("scan_msg2"));

			button_help = (Button) findViewById(R.id.help);

			SpannableString content = new SpannableString(notScanning);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

			button_help.setText(content);
			// Picture mode: the image is scanned once here and, if a code is found, the activity
			// finishes before any camera frame is used.
			if (getIntent().getExtras().getString("type").equals("3")) {

				String imageUriString = getIntent().getExtras().getString(
						"bitmap");

				Uri selectedImageUri = Uri.parse(imageUriString);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap image = null;
				try {
					Bitmap preImage = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(
									selectedImageUri), null, options);

					// The picture is resized to a fixed 720×480 whatever its aspect ratio, so the
					// scanner always gets a frame of that size.
					image = Bitmap.createScaledBitmap(preImage, 720, 480, true);
					image.copyPixelsToBuffer(ByteBuffer.allocate(image
							.getByteCount()));

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// Unreadable picture: the scanner stays open, as when a picture holds no code.
					return;
				}

				// Convert to ARGB pixels
				int inputWidth = image.getWidth();
				int inputHeight = image.getHeight();
				// For 720×480, frameSize is 345600 pixels, and yuvSize below is 518400.
				int frameSize = inputWidth * inputHeight;
				int[] argb = new int[frameSize];
				image.getPixels(argb, 0, inputWidth, 0, 0, inputWidth,
						inputHeight);

				// getPixels fills only the first frameSize entries of the larger array, and
				// encodeYUV420SP reads only those.
				int yuvSize = frameSize * 3 / 2;
				int[] pixels = new int[yuvSize];
				image.getPixels(pixels, 0, inputWidth, 0, 0, inputWidth,
						inputHeight);

				byte[] yuv = new byte[yuvSize];
				encodeYUV420SP(yuv, pixels, inputWidth, inputHeight);

				// Y800 is an 8-bit grayscale format, so ZBar reads the first width×height bytes of
				// yuv, which hold the luminance.
				Image barcode = new Image(inputWidth, inputHeight, "Y800");
				barcode.setData(yuv);
				int result = mScanner.scanImage(barcode);

				// A zero result means no symbol was found; the activity then stays open as a live
				// scanner.
				if (result != 0) {
					SymbolSet syms = mScanner.getResults();
					String symData = "";
					// Only the first symbol is used because of the break below: non-empty data
					// returns RESULT_OK, empty data returns RESULT_FIRST_USER.
					for (Symbol sym : syms) {
						symData = sym.getData();
						if (!TextUtils.isEmpty(symData)) {
							Intent dataIntent = new Intent();
							dataIntent.putExtra(SCAN_RESULT, symData);
							dataIntent.putExtra(SCAN_RESULT_TYPE,
									sym.getType());
							ZBarScannerActivity.this.setResult(
									Activity.RESULT_OK, dataIntent);
							finish();
						} else {
							Intent dataIntent = new Intent();
							dataIntent.putExtra(SCAN_RESULT, symData);
							dataIntent.putExtra(SCAN_RESULT_TYPE,
									sym.getType());
							ZBarScannerActivity.this.setResult(Activity.RESULT_FIRST_USER, dataIntent);
							finish();
						}
						break;
					}
				}

			}
		}

		run = true;
	}

	/**
	 * Builds the ImageScanner; with a SCAN_MODES array, every symbology is first disabled and only
	 * the listed ones are enabled, otherwise the library defaults stay.
	 */
	public void setupScanner() {
		mScanner = new ImageScanner();
		// Density 3 makes ZBar scan every third row and column, which trades some detection for
		// speed.
		mScanner.setConfig(0, Config.X_DENSITY, 3);
		mScanner.setConfig(0, Config.Y_DENSITY, 3);
		int[] formats = getIntent().getIntArrayExtra(SCAN_MODES);
		if (formats != null) {
			mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
			for (int format : formats) {
				mScanner.setConfig(format, Config.ENABLE, 1);
			}
		}
	}

	/**
	 * Writes BT.601 limited-range luminance into the first width×height bytes of yuv420sp, one
	 * byte per pixel in row order, taking the red, green and blue from the low 24 bits of each
	 * ARGB int.
	 */
	static public void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,
			int height) {
		final int frameSize = width * height;

		int[] uPlane = new int[frameSize];
		int[] vPlane = new int[frameSize];
		int halfWidth = width / 2;

		for (int j = 0; j < height; j++) {
			int index = width * j;
			for (int i = 0; i < width; i++) {
				int R = (argb[index] & 0xff0000) >> 16;
				int G = (argb[index] & 0xff00) >> 8;
				int B = argb[index] & 0xff;

				// White (255,255,255) gives 220×255+128 = 56228, shifted right by 8 to 219, plus
				// 16 = 235; black gives 128>>8 = 0, plus 16 = 16.
				int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				int next = index + 1;
				// Clamps to 0..255 before the byte cast, so values never wrap.
				yuv420sp[index] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
				uPlane[index] = U;
				vPlane[index] = V;
				index = next;
			}
		}
	}

	/**
	 * Resets the hint counter and flash state, then opens the camera and attaches it to the
	 * preview.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		focuscount = 0;
		backlight = false;

		// The help button stays hidden until doAutoFocus shows it on its fifth run.
		button_help.setVisibility(View.GONE);
		try {
			// Camera.open() with no argument returns the first back-facing camera or null, and the
			// null case cancels with the scan_msg2 toast.
			mCamera = Camera.open();
			// Cancel request if mCamera is null.
			if (mCamera == null) {
				// Cancel request.
				cancelRequest();
				Toast toast = Toast.makeText(getBaseContext(), scan_msg2,
						Toast.LENGTH_LONG);
				toast.show();
				return;
			}

			mPreview.setCamera(mCamera);

			mPreview.showSurfaceView();
			mPreviewing = true;

			final Button button = (Button) findViewById(R.id.flash);
			button.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_flash_empty),
					null, null);

		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.jalnotia.toolbox",
					"com.syderix.qrcode.MainActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		// Keeps the display on while the camera preview runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Decodes a file at a reduced power-of-two sample size, returning null if the file cannot be
	 * opened.
	 */
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves until either side would drop below 70: for 1000×800, the sides go 500×400
			// (scale 2), 250×200 (4) and 125×100 (8), then 62 < 70 stops the loop, so scale is 8.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	private boolean backlightCalled = false;

	/**
	 * Releases the camera so other apps can use it; each step runs only if onResume opened one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing prevScan lets the same code be reported again after the screen resumes.
		prevScan = "";

		backlightCalled = false;
		if (mCamera != null) {
			mPreview.setCamera(null);
			PackageManager manager = getPackageManager();
			if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				if (manager
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
					mCamera.cancelAutoFocus();
				}
			}
			// The preview callback is removed before stopPreview and release, so onPreviewFrame
			// gets no further frames from this camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();

			mPreview.hideSurfaceView();
			mPreviewing = false;
			mCamera = null;
		}
	}

	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Finishes with RESULT_CANCELED, a single-space SCAN_RESULT and ERROR_INFO "nocamera".
	 */
	public void cancelRequest() {
		Intent dataIntent = new Intent();
		dataIntent.putExtra(SCAN_RESULT, " ");
		dataIntent.putExtra(ERROR_INFO, "nocamera");
		setResult(Activity.RESULT_CANCELED, dataIntent);
		finish();
	}

	/**
	 * Scans each preview frame; a new code either ends the activity with RESULT_OK or, in bulk
	 * mode, is saved and scanning goes on.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();

		// The frame is read as Y800 at the preview size; in the default NV21 preview format, the
		// leading width×height bytes are the luminance plane.
		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(data);

		int result = mScanner.scanImage(barcode);
		String resultStr = "";
		if (result != 0) {
			SymbolSet syms = mScanner.getResults();
			// When several symbols are found, the last one with non-empty data wins.
			for (Symbol sym : syms) {
				String symData = sym.getData();
				if (!TextUtils.isEmpty(symData)) {
					resultStr = symData;
				}
			}
			resultStr = resultStr.replaceAll("'", "`");
			// Repeated frames of the same code are ignored until a different text is read.
			if (!prevScan.equals(resultStr)) {
				prevScan = resultStr;

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				if (pref.getBoolean("example_checkbox2", false)) {
					v.vibrate(150);
				}

				if (pref.getBoolean("example_checkbox3", false)) {
					final ToneGenerator toneG = new ToneGenerator(
							AudioManager.STREAM_NOTIFICATION, 300);
					toneG.startTone(ToneGenerator.TONE_CDMA_PIP, 400);
					// Released once the 400 ms tone has played.
					focusHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							toneG.release();
						}
					}, 500);

				}

				// In bulk mode the preview keeps running, and each distinct non-empty code is
				// written to the database.
				if (pref.getBoolean("bulk_mode", false)) {
					if (resultStr.length() > 0) {
						// Milliseconds become whole seconds, e.g. 123456789 ms becomes 123456.
						Long date = System.currentTimeMillis();
						date = (date / 1000);

						if (pref.getBoolean("example_checkbox4", true)) {
							String id_history = "";
							String input = resultStr;
							DataBaseAdapter db = new DataBaseAdapter(
									getBaseContext());
							db.open();

							// With example_checkbox5 off, an existing row with the same text is
							// looked up, and id_history keeps the _id of the last match.
							if (!pref.getBoolean("example_checkbox5", false)) {
								c = db.SearchRow(input);
								while (c.moveToNext()) {
									id_history = c.getString(c
											.getColumnIndexOrThrow("_id"));

								}
								c.close();
							}

							// A new row stores the detected type and CustomParser.data_in with
							// line breaks turned into spaces; otherwise the matching row gets the
							// new text and timestamp.
							if (id_history.length() == 0
									|| pref.getBoolean("example_checkbox5",
											true)) {

								int type = CustomParser.detectType(resultStr);
								CustomParser parser = new CustomParser();
								parser.getReady(getBaseContext());
								db.createRow(input, date,
										CustomParser.data_in.replaceAll("\n",
												" "), type);

							} else {
								db.updateScan_data(Integer.parseInt(id_history),
										resultStr, date);
							}
							db.close();
						}
					}

				} else {
					// Outside bulk mode, the first new code stops the preview and returns the
					// text.
					mCamera.cancelAutoFocus();
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
					mPreviewing = false;
					Intent dataIntent = new Intent();
					dataIntent.putExtra(SCAN_RESULT, resultStr);
					ZBarScannerActivity.this.setResult(Activity.RESULT_OK,
							dataIntent);

					finish();
				}
			}
		}
	}

	/**
	 * Every stop stores a RESULT_FIRST_USER result with "1" and type 10 and finishes, so opening
	 * help, settings or history from here also closes the scanner.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Intent dataIntent = new Intent();
		dataIntent.putExtra(SCAN_RESULT, "1");
		dataIntent.putExtra(SCAN_RESULT_TYPE, 10);
		ZBarScannerActivity.this.setResult(Activity.RESULT_FIRST_USER, dataIntent);
		finish();
	}

	/**
	 * Runs 900 ms after each focus completes and restarts autofocus only while a camera is
	 * previewing; if none is, the focus loop ends.
	 */
	private Runnable doAutoFocus = new Runnable() {
		@Override
		public void run() {

			if (mCamera != null && mPreviewing) {
				mCamera.autoFocus(autoFocusCB);
			}

			// The count starts at 0 and grows once per run, so this fires on the 47th run, no
			// earlier than about 42 seconds (46 × 900 ms) after the first focus, returning
			// "sleepmode".
			if (focuscount > 45) {
				Intent dataIntent = new Intent();

				dataIntent.putExtra(SCAN_RESULT, "3");
				dataIntent.putExtra(SCAN_RESULT_TYPE, "sleepmode");
				ZBarScannerActivity.this.setResult(Activity.RESULT_FIRST_USER, dataIntent);
				ZBarScannerActivity.this.finish();

			}
			// On the fifth run the scan_msg1 hint appears, on the eleventh it becomes the
			// underlined help text, and after the 41st the button is hidden.
			if (focuscount == 4) {

				button_help.setText(scan_msg1);
				button_help.setVisibility(View.VISIBLE);
			}

			if (focuscount == 10) {
				SpannableString content = new SpannableString(notScanning);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				button_help.setText(content);
				button_help.setVisibility(View.VISIBLE);
			}

			if (focuscount > 40) {

				button_help.setVisibility(View.GONE);
			}

			focuscount++;
		}
	};

	Handler focusHandler = new Handler();
	/**
	 * Each completed focus schedules doAutoFocus, and doAutoFocus calls autoFocus again with this
	 * callback, which keeps the focus loop going.
	 */
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mAutoFocusHandler.postDelayed(doAutoFocus, 900);
			// A flash toggle from backlight is applied here, on the focus handler, instead of at
			// tap time.
			if (backlightCalled) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {

							// Clearing the flag stops later focus callbacks from posting again,
							// but all four runnables posted below still run.
							backlightCalled = false;
							if (getPackageManager().hasSystemFeature(
									PackageManager.FEATURE_CAMERA_FLASH)) {

								if (backlight) {
									Camera.Parameters p = mCamera
											.getParameters();
									p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
									mCamera.setParameters(p);
									backlight = true;

								} else {
									Camera.Parameters p = mCamera
											.getParameters();
									p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									mCamera.setParameters(p);
									backlight = false;
								}

							}

						} catch (Exception e) {
							button.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.ic_flash_empty), null,
									null);
							backlight = false;
							e.printStackTrace();
						}

					}
				};

				// The same runnable applies the flash mode at 30, 200, 400 and 600 ms after the
				// focus callback.
				focusHandler.postDelayed(runnable, 30);
				focusHandler.postDelayed(runnable, 200);
				focusHandler.postDelayed(runnable, 400);
				focusHandler.postDelayed(runnable, 600);
			}
		}
	};

	/**
	 * Flips the requested flash state and its icon, then sets backlightCalled so the next focus
	 * callback switches the torch.
	 */
	public void backlight(View v) {
		backlightCalled = true;
		if (!backlight) {
			backlight = true;
			button.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.ic_flash), null, null);

		} else {
			backlight = false;
			button.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.ic_flash_empty), null, null);

		}
	}

	/**
	 * Opens the help screen; onStop then finishes this activity.
	 */
	public void showHelp(View v) {
		Intent intent = new Intent(getApplicationContext(),
				HelpScanActivity.class);
		startActivity(intent);
	}

	/**
	 * Titles come from resource ids passed as extras, so the launching intent must supply
	 * "mainmenu", "album", "history", "settings" and "help".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids are 8, 9, 10, 11 and 12. Only 8 gets action-bar placement, and only on API levels
		// above 14.
		menu.add(
				0,
				8,
				0,
				getIntent().getExtras().getInt("mainmenu"))
				.setIcon(R.drawable.ic_mainmenu);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			menu.findItem(8).setShowAsActionFlags(
					MenuItem.SHOW_AS_ACTION_IF_ROOM
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(0, 9, 0, getIntent().getExtras().getInt("album"));
		menu.add(0, 10, 0, getIntent().getExtras().getInt("history"));
		menu.add(0, 11, 0, getIntent().getExtras().getInt("settings"));
		menu.add(0, 12, 0, getIntent().getExtras().getInt("help"));

		return true;

	}

	/**
	 * Items are matched by comparing their titles with the extras' resource strings, not by item
	 * id; only the home button is matched by id.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (getResources().getString(getIntent().getExtras().getInt("help"))
				.equals(item.toString())) {
			Intent intent = new Intent(getApplicationContext(),
					HelpScanActivity.class);
			startActivity(intent);

		} else if (getResources().getString(
				getIntent().getExtras().getInt("album")).equals(item.toString())) {
			Intent dataIntent = new Intent();
			dataIntent.putExtra(SCAN_RESULT, " ");
			dataIntent.putExtra(ERROR_INFO, "album");
			// The album choice finishes with the custom result code 200 and ERROR_INFO "album".
			ZBarScannerActivity.this.setResult(200, dataIntent);
			finish();
		} else if (getResources().getString(
				getIntent().getExtras().getInt("settings")).equals(
				item.toString())) {

			Intent intent = new Intent(getApplicationContext(),
					SettingsActivity.class);
			startActivity(intent);

		} else if (getResources().getString(
				getIntent().getExtras().getInt("history")).equals(
				item.toString())) {
			Intent intent = new Intent(getApplicationContext(),
					CustomList.class);
			startActivity(intent);
		} else if (getResources().getString(
				getIntent().getExtras().getInt("mainmenu")).equals(
				item.toString())) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

		switch (item.getItemId()) {
		case android.R.id.home:
			backIntent();

			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Opens the main screen with a "close" extra set to "yes", then refreshes the static ISPREMIUM
	 * flag.
	 */
	private void backIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("close", "yes");
		intent.setComponent(new ComponentName("com.jalnotia.toolbox",
				"com.jalnotia.toolbox.MainActivity"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		checkPremium();
	}

	/**
	 * The back key is ignored, so the screen is left only through the menu, the home button or a
	 * result.
	 */
	@Override
	public void onBackPressed() {

	}
}
