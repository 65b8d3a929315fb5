/*
 * Drives the camera ruler screen under Robolectric: a picture comes in from the gallery or the
 * camera, four taps on the picture frame mark a reference segment and a measured segment, and the
 * result label shows the measured length scaled by the length typed for the reference.
 * pickFromGallery answers the gallery request with a real PNG file, tap sends a down and up pair
 * to the frame, and result reads the label. convertsUnits calls Ruler.compute directly.
 */
package com.fenvetec.cameraruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulerTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own fully set-up activity.
     */
    private final RulerMainActivity activity = Robolectric.buildActivity(RulerMainActivity.class).setup().get();

    private void pickFromGallery() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The View argument is null here; the request that onGallery starts is taken from the
        // shadow and answered with RESULT_OK and the file's URI.
        activity.onGallery(null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void tap(int x, int y) {
        FrameLayout picture = activity.findViewById(R.id.ruler_picture);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.ruler_result)).getText().toString();
    }

    @Test
    public void measuresAgainstReference() throws Exception {
        pickFromGallery();
        ((EditText) activity.findViewById(R.id.ruler_length)).setText("10");
        // The first pair spans 100 px across and stands for the 10 typed; the second spans 200 px
        // down, so 200 / 100 × 10 = 20.00 cm.
        tap(10, 10);
        tap(110, 10);
        tap(10, 60);
        tap(10, 260);
        assertEquals("20.00 cm", result());
        ((Spinner) activity.findViewById(R.id.ruler_out_unit)).setSelection(3);
        assertEquals("7.87 in", result());
        // the marks lie on the picture
        assertEquals(5, ((FrameLayout) activity.findViewById(R.id.ruler_picture)).getChildCount());
    }

    @Test
    public void asksForPointsAndLength() throws Exception {
        // The prompts show the order of the checks: with no picture it asks for a photo, a missing
        // length wins over a missing fourth point, and with a length but only three points it asks
        // for taps.
        assertEquals(activity.getString(R.string.ruler_take_photo), result());
        pickFromGallery();
        tap(10, 10);
        tap(110, 10);
        tap(10, 60);
        assertEquals(activity.getString(R.string.ruler_enter_length), result());
        ((EditText) activity.findViewById(R.id.ruler_length)).setText("10");
        assertEquals(activity.getString(R.string.ruler_tap_points), result());
    }

    @Test
    public void cameraHandsPictureAfterPermission() {
        activity.onCamera(null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted on the shadow first, and then the grant result with request
        // code 1 is delivered by hand.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // With no output URI the camera hands back a bitmap in the "data" extra, which the screen
        // must show as an ImageSurface.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        FrameLayout picture = activity.findViewById(R.id.ruler_picture);
        assertTrue(picture.getChildAt(0) instanceof ImageSurface);
        assertEquals(activity.getString(R.string.ruler_enter_length), result());
    }

    @Test
    public void convertsUnits() {
        // Both segments are 100 px, so compute returns the reference length converted from the
        // input unit index to the output one. Three points give -1, and each later pair checks one
        // index against index 1 in both directions.
        List<Point> points = Arrays.asList(new Point(0, 0), new Point(100, 0), new Point(0, 0), new Point(0, 100));
        assertEquals(-1, Ruler.compute(points.subList(0, 3), 1, 1, 1), 0);
        assertEquals(1, Ruler.compute(points, 100, 1, 0), 1e-9);
        assertEquals(10, Ruler.compute(points, 1, 1, 2), 1e-9);
        assertEquals(1, Ruler.compute(points, 2.54, 1, 3), 1e-9);
        assertEquals(1, Ruler.compute(points, 30.48, 1, 4), 1e-9);
        assertEquals(1, Ruler.compute(points, 91.44, 1, 5), 1e-9);
        assertEquals(100, Ruler.compute(points, 1, 0, 1), 1e-9);
        assertEquals(0.1, Ruler.compute(points, 1, 2, 1), 1e-9);
        assertEquals(2.54, Ruler.compute(points, 1, 3, 1), 1e-9);
        assertEquals(30.48, Ruler.compute(points, 1, 4, 1), 1e-9);
        assertEquals(91.44, Ruler.compute(points, 1, 5, 1), 1e-9);
    }
}
