/*
 * Tests the colour detector under Robolectric by handing synthetic NV21 frames straight to its
 * preview callback and reading back the hex and RGB text and the swatch colour. It also checks the
 * message shown when no camera exists, and the per-pixel NV21-to-RGB conversion on a hand-built
 * 4x2 frame.
 */
package com.color.colordetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainColorDetectorTest {

    /** A width x height NV21 frame of one colour given as Y, U, V. */
    private static byte[] frame(int width, int height, int y, int u, int v) {
        // NV21 holds a full luma plane, then one V,U pair per 2x2 block, so it takes width ×
        // height × 3 / 2 bytes; a 4x2 frame needs 8 + 4 = 12. Even sizes are assumed.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) y);
        for (int i = width * height; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    @Test
    public void readsTheColourAtTheCentreOfEachFrame() {
        // The camera permission and one registered camera let setup open a camera; the frames
        // below are sized from that camera's preview size.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainColorDetector activity = Robolectric.buildActivity(MainColorDetector.class).setup().get();
        Camera.Size size = Camera.open(0).getParameters().getPreviewSize();
        TextView colour = activity.findViewById(R.id.color_value);

        activity.onPreviewFrame(frame(size.width, size.height, 81, 90, 240), null);
        // startsWith leaves room for any text after the hex and RGB lines, and the message
        // argument shows the actual text on failure.
        assertTrue(colour.getText().toString(), colour.getText().toString().startsWith("#FE0000\nR: 254 G: 0 B: 0"));
        assertEquals(Color.rgb(254, 0, 0), ((ColorDrawable) activity.findViewById(R.id.color_swatch).getBackground()).getColor());

        activity.onPreviewFrame(frame(size.width, size.height, 41, 240, 110), null);
        assertTrue(colour.getText().toString(), colour.getText().toString().startsWith("#0000FF"));
    }

    @Test
    public void saysSoWithoutACamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no camera info registered, setup finds no camera.
        ShadowCamera.clearCameraInfo();
        MainColorDetector activity = Robolectric.buildActivity(MainColorDetector.class).setup().get();
        assertEquals(activity.getString(R.string.color_no_camera),
                ((TextView) activity.findViewById(R.id.color_value)).getText().toString());
    }

    @Test
    public void convertsNv21ToRgb() {
        // 4x2 frame: Y plane (white, black, grey...), then a V, U pair for each 2x2 block
        byte[] frame = {(byte) 235, 16, 0, 0, 0, 126, 0, 126, (byte) 128, (byte) 128, (byte) 240, 90};
        assertEquals(Color.WHITE, MainColorDetector.nv21ToRgb(frame, 4, 2, 0, 0));
        // Pixel (1,0) has luma 16 with the left block's neutral chroma, giving black; (1,1) shares
        // that chroma with luma 126, giving mid grey.
        assertEquals(Color.BLACK, MainColorDetector.nv21ToRgb(frame, 4, 2, 1, 0));
        assertEquals(Color.rgb(128, 128, 128), MainColorDetector.nv21ToRgb(frame, 4, 2, 1, 1));
        // Pixel (3,1) has the same luma as (1,1) but takes the right block's V 240, U 90 pair,
        // which pulls it strongly towards red.
        assertEquals(Color.rgb(255, 52, 51), MainColorDetector.nv21ToRgb(frame, 4, 2, 3, 1));
    }
}
