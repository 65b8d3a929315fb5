/*
 * Shows the colour at the centre of the camera preview as a swatch and as hex and R, G, B text.
 * onResume checks the camera permission, opens camera 0 and reads its preview size. The preview
 * starts once both the camera and the drawing surface exist, whichever of onResume or
 * surfaceCreated comes second. Each preview frame is converted from NV21 at its centre pixel.
 * onPause clears the frame callback, stops the preview and releases the camera.
 */
package com.color.colordetector;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;

import java.io.IOException;

/** Colour detector: the colour at the centre of the camera preview as hex and R, G, B. */
public class MainColorDetector extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Null until onResume opens a camera and again after onPause releases it; surfaceCreated only
     * starts the preview when it is set.
     */
    private Camera camera;
    /**
     * Read once per open; onPreviewFrame takes the frame's dimensions and centre from it.
     */
    private Camera.Size size;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so non-null means a surface is ready
     * to show the preview.
     */
    private SurfaceHolder holder;
    private TextView colour;
    private View swatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_detector);
        colour = (TextView) findViewById(R.id.color_value);
        swatch = findViewById(R.id.color_swatch);
        ((SurfaceView) findViewById(R.id.color_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission this asks for it, shows the no-camera text and returns with no
        // camera open.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            colour.setText(R.string.color_no_camera);
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable; that
            // case and a device without cameras both end with camera null.
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            colour.setText(R.string.color_no_camera);
            return;
        }
        size = camera.getParameters().getPreviewSize();
        // The callback is set before the preview starts, so every frame reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        // If the surface already exists the preview starts here; otherwise surfaceCreated starts
        // it.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared first so no frame is delivered after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            colour.setText(R.string.color_no_camera);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Samples the middle pixel, e.g. (320, 240) for a 640x480 preview.
        int rgb = nv21ToRgb(data, size.width, size.height, size.width / 2, size.height / 2);
        swatch.setBackgroundColor(rgb);
        // rgb & 0xFFFFFF drops the alpha byte, so the hex value holds only the six colour digits.
        colour.setText(getString(R.string.color_value, rgb & 0xFFFFFF, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
    }

    /** The colour of the pixel (x, y) of an NV21 frame (Y plane, then interleaved V and U at half resolution). */
    static int nv21ToRgb(byte[] data, int width, int height, int x, int y) {
        // The Y plane holds one byte per pixel, row by row, with 16 as black, so 16 is subtracted
        // and negative results floor at 0.
        int luma = Math.max((data[y * width + x] & 0xFF) - 16, 0);
        // The VU plane starts after width*height Y bytes, and each of its rows serves two pixel
        // rows with one V,U pair per two columns, hence row y/2 and column x rounded down to even.
        // For 640x480 at (320, 240): 307200 + 120*640 + 320 = 384320.
        int chroma = width * height + (y / 2) * width + (x & ~1);
        int v = (data[chroma] & 0xFF) - 128;
        int u = (data[chroma + 1] & 0xFF) - 128;
        // The usual BT.601 limited-range YUV to RGB coefficients.
        int r = Math.round(1.164f * luma + 1.596f * v);
        int g = Math.round(1.164f * luma - 0.813f * v - 0.391f * u);
        int b = Math.round(1.164f * luma + 2.018f * u);
        // The rounded sums can fall outside 0 to 255, e.g. full luma with a large V, so each
        // channel is clamped.
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
