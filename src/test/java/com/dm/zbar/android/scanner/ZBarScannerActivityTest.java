/*
 * Drives the QR home screen and the ZBar scanner together under Robolectric. The home screen
 * launches the scanner for a result. The test gives the scanner's preview a surface, then pushes
 * barcode frames drawn with ZXing through the shadow camera's preview callback and checks what the
 * scanner returns. Tests cover storing and previewing a scanned code, the all-formats and QR-only
 * modes, the torch button, an unreadable picture, and camera permission handling. setUp fixes
 * camera support, permissions and MainActivity's static fields so each test starts from the same
 * state.
 */
package com.dm.zbar.android.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jalnotia.toolbox.CameraPermissionActivity;
import com.jalnotia.toolbox.R;
import com.syderix.qrcode.CustomListPreview;
import com.syderix.qrcode.DataBaseAdapter;
import com.syderix.qrcode.MainActivity;

import net.sourceforge.zbar.Symbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZBarScannerActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera support and these permissions let the home screen go straight to the scanner
        // instead of asking first.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity.juststarted = true;
        MainActivity.relaunch = "0";
        // The options are separated by colons; field 10 is 1 here, and the QR-only test sets it to
        // 0.
        MainActivity.settings = "1:1:1:0:1:0:0:0:1:0:1:0:1:0:1";
    }

    /** A 640x480 preview frame (NV21: luma first) holding the given code, rendered with ZXing. */
    static byte[] frame(BarcodeFormat format, String text, int w, int h) throws Exception {
        // The buffer is always 640x480 whatever w and h are, filled white in both luma and chroma.
        // The code is drawn 40 pixels in from the top-left, so w and h must stay at most 600 and
        // 440, or dark modules spill into the next row or beyond the luma plane.
        byte[] data = new byte[640 * 480 * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // A null format leaves a blank white frame with no code.
        if (format != null) {
            BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    if (m.get(x, y)) data[(y + 40) * 640 + x + 40] = 0;
        }
        return data;
    }

    /** Starts the scanner for the intent and gives its preview a surface, as the window would. */
    static ZBarScannerActivity startScanner(Intent intent) {
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();
        // The casts fix the expected layout: the preview is the area's first child and holds a
        // SurfaceView as its own first child.
        CameraPreview preview = (CameraPreview) ((ViewGroup) scanner.findViewById(R.id.zbar_layout_area)).getChildAt(0);
        preview.surfaceCreated(((SurfaceView) preview.getChildAt(0)).getHolder());
        return scanner;
    }

    static Camera camera(ZBarScannerActivity scanner) {
        // The camera is read from the private field mCamera by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(scanner, "mCamera");
    }

    @Test
    public void scanQrCodeStoresAndPreviewsIt() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With juststarted set, building the home screen already launched the scanner; its intent
        // is reused here to build one.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        ZBarScannerActivity scanner = startScanner(scan);
        Camera camera = camera(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // A readable code finishes the scanner with RESULT_OK and the decoded text in SCAN_RESULT.
        shadowOf(camera).invokePreviewCallback(frame(BarcodeFormat.QR_CODE, "https://example.org/qr", 380, 380));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("https://example.org/qr", result.getStringExtra(ZBarConstants.SCAN_RESULT));

        // Handing the result back to the home screen stores one row for the code and opens the
        // preview screen for it.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
        DataBaseAdapter db = new DataBaseAdapter(app).open();
        assertEquals(1, db.GetAllRows("example.org").getCount());
        db.close();
        Intent show = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomListPreview.class.getName(), show.getComponent().getClassName());
        CustomListPreview preview = Robolectric.buildActivity(CustomListPreview.class, show).setup().get();
        assertEquals("https://example.org/qr", ((TextView) preview.findViewById(R.id.textView11)).getText().toString());
        ListView actions = preview.findViewById(R.id.actionsTable);
        // The preview offers four actions, and its title is the link string.
        assertEquals(4, actions.getAdapter().getCount());
        assertEquals(app.getString(R.string.link), preview.getTitle().toString());
    }

    @Test
    public void allFormatsScannerReadsEan13() throws Exception {
        // With juststarted false, the home screen waits for the all-formats button, whose intent
        // carries no SCAN_MODES.
        MainActivity.juststarted = false;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.qr_scan_all).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertNull(scan.getIntArrayExtra(ZBarConstants.SCAN_MODES));
        ZBarScannerActivity scanner = startScanner(scan);
        shadowOf(camera(scanner)).invokePreviewCallback(frame(BarcodeFormat.EAN_13, "5901234123457", 500, 150));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("5901234123457", shadowOf(scanner).getResultIntent().getStringExtra(ZBarConstants.SCAN_RESULT));
    }

    @Test
    public void frameWithoutCodeKeepsScannerOpen() throws Exception {
        MainActivity.settings = "1:1:1:0:1:0:0:0:1:0:0:0:1:0:1"; // field 10: QR codes only
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Symbol.QRCODE, scan.getIntArrayExtra(ZBarConstants.SCAN_MODES)[0]);
        ZBarScannerActivity scanner = startScanner(scan);
        // A frame with no code must leave the scanner running.
        shadowOf(camera(scanner)).invokePreviewCallback(frame(null, null, 0, 0));
        // a QR-only scanner ignores a 1D code too
        shadowOf(camera(scanner)).invokePreviewCallback(frame(BarcodeFormat.EAN_13, "5901234123457", 500, 150));
        assertFalse(scanner.isFinishing());
        assertTrue(shadowOf(camera(scanner)).isPreviewing());
    }

    @Test
    public void torchButtonSwitchesFlashMode() throws Exception {
        // Flash support must be declared before the home screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZBarScannerActivity scanner = startScanner(shadowOf(home).getNextStartedActivityForResult().intent);
        Camera camera = camera(scanner);
        scanner.findViewById(R.id.flash).performClick();
        // Each click is followed by a successful autofocus callback and a one-second idle to run
        // delayed main-thread work before the flash mode is read.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scanner.findViewById(R.id.flash).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void unreadablePictureLeavesTheScannerOpen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // The extras point the scanner at a picture file that does not exist; the scanner must
        // stay open rather than finish.
        scan.putExtra("type", "3").putExtra("bitmap", "file:///no/such/picture.png");
        assertFalse(startScanner(scan).isFinishing());
    }

    @Test
    public void qrHomeAsksForCameraAndClosesOnDenial() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records a permission request as an activity started for result, so the
        // request shows up here with its code.
        assertEquals(2, shadowOf(home).getNextStartedActivityForResult().requestCode); // the request, no scanner
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        shadowOf(home).getNextStartedActivity(); // the request again
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The third result is denied, so the home screen starts nothing and finishes.
        home.onRequestPermissionsResult(2, asked, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraPermissionScreenAsksAndOpensQrHome() {
        // With the camera granted in setUp, the permission screen opens the QR home directly.
        CameraPermissionActivity activity = Robolectric.buildActivity(CameraPermissionActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(CameraPermissionActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent()); // only the request, not the scanner
        // 0 is PERMISSION_GRANTED, after which the QR home opens.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
