/*
 * Tests the tools around the QR scanner. The generator's image is decoded back with ZXing.
 * SettingsActivity stores preferences that change the scan modes the home screen requests, whether
 * it opens a scanner at all, and whether scans are saved. Bulk mode stores synthetic camera frames
 * as separate rows without closing the scanner. Other tests open the help, policy and more screens
 * and follow the gallery-pick path through ZBarScannerActivity. setUp fakes a camera, grants the
 * permissions and resets MainActivity's static state.
 */
package com.syderix.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dm.zbar.android.scanner.CameraPreview;
import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnotia.toolbox.R;

import net.sourceforge.zbar.Symbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrToolsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        MainActivity.settings = "1:0:1:0:1:0:0:0:1:0:1:0:1:0:1"; // field 1 "0": no auto-open
        // With juststarted true, a newly built home is expected to start the scanner for a result,
        // which the tests below read.
        MainActivity.juststarted = true;
        MainActivity.relaunch = "0";
    }

    /**
     * Counts every history row with an empty filter, through its own adapter that is closed again.
     */
    private static int rows() {
        DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication()).open();
        int n = db.GetAllRows("").getCount();
        db.close();
        return n;
    }

    /** A white width x height picture with a QR code of the text at (40, 40). */
    private static int[] picture(String text, int width, int height) throws Exception {
        // A 380 × 380 QR matrix is drawn black with its corner at (40, 40). Width and height must
        // each be at least 420, or the index runs past the array; for 640 × 480 the last row is
        // 419.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 380, 380);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) pixels[(y + 40) * width + x + 40] = Color.BLACK;
        return pixels;
    }

    @Test
    public void generatorEncodesTextAndRefusesEmpty() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.qr_generate).performClick();
        QrGenActivity gen = Robolectric.buildActivity(QrGenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // With empty text, the generator toasts qrgen_empty.
        gen.findViewById(R.id.qrgen_button).performClick();
        assertEquals(app.getString(R.string.qrgen_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) gen.findViewById(R.id.qrgen_text)).setText("Generated text 42");
        gen.findViewById(R.id.qrgen_button).performClick();
        // The displayed bitmap is read back as ARGB and decoded with ZXing; getting the text back
        // proves the image encodes it.
        Bitmap image = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.qrgen_image)).getDrawable()).getBitmap();
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getPixels(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), argb);
        assertEquals("Generated text 42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    private static void tap(SettingsActivity settings, String key) {
        // Clicks each preference row whose key matches, then idles the main looper 200 ms so
        // dialogs and stores run. A key that is absent clicks nothing, and every adapter item must
        // be a Preference.
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void settingsAreStoredAndSteerTheHome() {
        Robolectric.buildActivity(MainActivity.class).setup(); // stores the default settings row
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Checkbox 3 is turned on; list 11 opens a choice dialog and its first item is picked.
        tap(settings, "example_checkbox3");
        tap(settings, "example_list11");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // QR codes only
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("example_checkbox3", false));
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("example_list11", null));
        // The preference changes must reach MainActivity's static settings array, with field 3 at
        // "1".
        assertEquals("1", MainActivity.settingsAr[3]);
        // Reset so the new home starts the scanner, whose first requested mode must be QR codes.
        MainActivity.juststarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Symbol.QRCODE, scan.getIntArrayExtra(ZBarConstants.SCAN_MODES)[0]);

        // "none": the home opens no scanner; "save" off: scans stay out of the history
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // List 11 is set to its third item, and the dialog that checkbox 4 opens is answered with
        // its negative button.
        tap(settings, "example_list11");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        tap(settings, "example_checkbox4");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Drains the intents recorded so far, so the null check below sees only what the new home
        // starts.
        clearStarted(home);
        MainActivity.juststarted = true;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // A successful scan must then add no history row.
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, "not kept"));
        assertEquals(0, rows());
    }

    private static void clearStarted(Activity activity) {
        // Each loop discards queued intents until the queue returns null.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { }
    }

    /** Picks the scanner's options-menu item as a tap would (the scanner tells its items by title). */
    private static void menu(ZBarScannerActivity scanner, int id) {
        // The queues are cleared first, so later reads see only what the selection starts; the
        // menu comes from a PopupMenu anchored on the flash view and is filled by the scanner
        // itself.
        clearStarted(scanner);
        android.view.Menu menu = new android.widget.PopupMenu(scanner, scanner.findViewById(R.id.flash)).getMenu();
        scanner.onCreateOptionsMenu(menu);
        scanner.onOptionsItemSelected(menu.findItem(id));
    }

    private static ZBarScannerActivity scanner(Intent intent) {
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();
        // The CameraPreview is the first child of the scanner's layout area. Robolectric creates
        // no surface, so surfaceCreated is called by hand to start the camera preview and allow
        // preview callbacks.
        CameraPreview preview = (CameraPreview) ((ViewGroup) scanner.findViewById(R.id.zbar_layout_area)).getChildAt(0);
        preview.surfaceCreated(((SurfaceView) preview.getChildAt(0)).getHolder());
        return scanner;
    }

    @Test
    public void bulkModeStoresEachCodeAndKeepsScanning() throws Exception {
        // bulk_mode is committed before the home is built, so the scanner starts in bulk mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("bulk_mode", true).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZBarScannerActivity scanner = scanner(shadowOf(home).getNextStartedActivityForResult().intent);
        // Reads the scanner's private mCamera field by reflection.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        for (String text : new String[]{"bulk one", "bulk two"}) {
            // Each text is drawn into a 640 × 480 picture and converted to a 460800-byte YUV420SP
            // frame by the scanner's own encoder, then delivered as a preview frame.
            int[] argb = picture(text, 640, 480);
            byte[] frame = new byte[640 * 480 * 3 / 2];
            ZBarScannerActivity.encodeYUV420SP(frame, argb, 640, 480);
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // In bulk mode the scanner stays open after two codes, and each one is stored.
        assertFalse(scanner.isFinishing());
        assertEquals(2, rows());
    }

    @Test
    public void helpPolicyAndMoreScreensOpen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZBarScannerActivity scanner = scanner(shadowOf(home).getNextStartedActivityForResult().intent);
        // Menu id 12 and the help button both open HelpScanActivity.
        menu(scanner, 12);
        assertEquals(HelpScanActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        scanner.findViewById(R.id.help).performClick();
        assertEquals(HelpScanActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());

        clearStarted(home);
        home.findViewById(R.id.qr_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.help_scan).performClick();
        Robolectric.buildActivity(HelpScanActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        help.findViewById(R.id.help_policy).performClick();
        Robolectric.buildActivity(PolicyActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        // RawOutput built with no intent still offers the policy link.
        RawOutput raw = Robolectric.buildActivity(RawOutput.class).setup().get();
        raw.findViewById(R.id.raw_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(raw).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.qr_more).performClick();
        // MoreActivity starts its view intent as soon as it is set up, and finishes.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://play.google.com/store/apps/dev?id=8541760404403969929", shadowOf(more).getNextStartedActivity().getDataString());
        assertTrue(more.isFinishing());
    }

    @Test
    public void galleryPictureIsDecodedLikeACameraScan() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        ZBarScannerActivity scanner = scanner(scan);
        // Menu id 9 finishes the scanner with result code 200; given that result, the home starts
        // an ACTION_PICK.
        menu(scanner, 9);
        assertEquals(200, shadowOf(scanner).getResultCode());
        shadowOf(home).receiveResult(scan, 200, shadowOf(scanner).getResultIntent());
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A 720 × 480 PNG with the QR code is registered as the content of the picked URI.
        Bitmap bitmap = Bitmap.createBitmap(picture("From the album", 720, 480), 720, 480, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picked image is passed to a new scanner launch marked with type "3".
        Intent imageScan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("3", imageScan.getStringExtra("type"));
        // Only create runs: for this type the scanner decodes the picture and sets RESULT_OK
        // without a camera.
        ZBarScannerActivity imageScanner = Robolectric.buildActivity(ZBarScannerActivity.class, imageScan).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(imageScanner).getResultCode());
        shadowOf(home).receiveResult(imageScan, Activity.RESULT_OK, shadowOf(imageScanner).getResultIntent());
        // The decoded text reaches the preview as scan_data, and one history row is stored.
        assertEquals("From the album", shadowOf(home).getNextStartedActivity().getStringExtra("scan_data"));
        assertEquals(1, rows());
    }
}
