/*
 * Robolectric tests for the magnifier. The start helper grants the camera permission, optionally
 * registers a shadow camera with zoom and torch support, builds the activity and fires
 * surfaceCreated so the preview starts. The tests cover zoom and torch controls, freezing a
 * preview frame, and running a filter in the background until the progress view hides. They also
 * cover the no-camera message and the negative and greyscale pixel maps.
 */
package com.solvevia.magtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The deprecation warning is suppressed because the tests use android.hardware.Camera.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MagnifierTest {

    /**
     * Camera parameters are set before the activity exists, so it sees zoom support with a maximum
     * of 30 and the flash modes off and torch when it opens camera 0. previewZoomAndLight reads
     * these same parameters through a later Camera.open(0).
     */
    private MaginifierActivity start(boolean withCamera) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        if (withCamera) {
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            Camera camera = Camera.open(0);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "30");
            shadowOf(parameters).setSupportedFlashModes("off", "torch");
            // The camera is released so the activity can open it.
            camera.release();
        }
        MaginifierActivity activity = Robolectric.buildActivity(MaginifierActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.magnifier_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is called on each registered
        // callback by hand; this is what starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /**
     * Reads the activity's private field named "camera" by reflection, so renaming that field
     * breaks these tests.
     */
    private static ShadowCamera camera(MaginifierActivity activity) {
        return shadowOf((Camera) ReflectionHelpers.getField(activity, "camera"));
    }

    /**
     * The pixel at (5, 5) of the frozen image; the frozen bitmap must be at least 6 × 6.
     */
    private static int shownPixel(MaginifierActivity activity) {
        ImageView view = activity.findViewById(R.id.magnifier_frozen);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void previewZoomAndLight() {
        MaginifierActivity activity = start(true);
        assertTrue(camera(activity).isPreviewing());
        Camera.Parameters parameters = Camera.open(0).getParameters();
        SeekBar zoom = activity.findViewById(R.id.magnifier_zoom);
        // The seek bar's maximum comes from max-zoom.
        assertEquals(30, zoom.getMax());
        zoom.setProgress(12);
        // Moving the seek bar applies the same value as the camera zoom.
        assertEquals(12, parameters.getZoom());
        View light = activity.findViewById(R.id.magnifier_light);
        // The light button toggles between torch and off.
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
    }

    @Test
    public void freezeAndFilter() throws Exception {
        MaginifierActivity activity = start(true);
        activity.findViewById(R.id.magnifier_freeze).performClick();
        // A 640 × 480 YUV 4:2:0 frame is 1.5 bytes per pixel, or 460800 bytes. Luma 255 with
        // neutral chroma 128 should convert to white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // After freeze, the next preview frame is captured; delivering it must stop the preview
        // and show that frame.
        camera(activity).invokePreviewCallback(frame);
        assertFalse(camera(activity).isPreviewing());
        assertEquals(Color.WHITE, shownPixel(activity));

        View filters = activity.findViewById(R.id.magnifier_filters);
        // Filter buttons are found by their tag inside the filter container.
        filters.findViewWithTag("negative").performClick();
        View progress = activity.findViewById(R.id.magnifier_progress);
        // The filter runs off the main thread. The loop polls every 10 ms, for at most 500 rounds
        // or about 5 s, and runs the main looper each round so the result can be posted, until the
        // progress view is no longer visible.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The negative of white is black.
        assertEquals(Color.BLACK, shownPixel(activity));

        // Unfreezing restarts the preview and hides the frozen image.
        activity.findViewById(R.id.magnifier_unfreeze).performClick();
        assertTrue(camera(activity).isPreviewing());
        assertEquals(View.GONE, activity.findViewById(R.id.magnifier_frozen).getVisibility());
    }

    @Test
    public void noCameraShowsMessage() {
        // No camera info is registered, so opening a camera fails and the message is shown.
        MaginifierActivity activity = start(false);
        TextView message = activity.findViewById(R.id.magnifier_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.magnifier_no_camera), message.getText().toString());
    }

    @Test
    public void filtersMapPixels() {
        // The filters are tested directly on a 2 × 1 bitmap, without the activity.
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        source.setPixel(1, 0, Color.argb(128, 10, 20, 30));
        Bitmap negative = new NegativeCommand().process(source);
        // Negative maps each colour channel c to 255 − c and keeps alpha: red becomes cyan, and
        // (10, 20, 30) becomes (245, 235, 225) at alpha 128.
        assertEquals(Color.CYAN, negative.getPixel(0, 0));
        assertEquals(Color.argb(128, 245, 235, 225), negative.getPixel(1, 0));
        Bitmap grey = new GreyscaleCommand().process(source);
        // The expected values match luma weights of 0.299, 0.587 and 0.114: 0.299 × 255 ≈ 76, and
        // 0.299 × 10 + 0.587 × 20 + 0.114 × 30 ≈ 18. Alpha is kept.
        assertEquals(Color.rgb(76, 76, 76), grey.getPixel(0, 0));
        assertEquals(Color.argb(128, 18, 18, 18), grey.getPixel(1, 0));
        // The output has the size of the source.
        assertEquals(2, negative.getWidth());
    }
}
