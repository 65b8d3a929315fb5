/*
 * Drives a live camera preview with zoom and torch controls, and can freeze one preview frame to
 * show and filter it. onResume opens the camera and onPause releases it. openCamera,
 * surfaceCreated and onUnfreeze all reach startPreview, which runs only when a camera is held, the
 * surface exists and no frame is frozen. onFreeze turns the next NV21 frame into the frozen
 * bitmap. Filter buttons send that bitmap through the ImageProcessor, and onProcessEnd swaps in
 * the result.
 */
package com.solvevia.magtool;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnotia.toolbox.R;

import java.io.IOException;
import java.util.List;

/**
 * A camera magnifier: zoom, torch, and reading filters on a frozen frame.
 */
@SuppressWarnings("deprecation")
public class MaginifierActivity extends AppCompatActivity implements SurfaceHolder.Callback, ImageProcessorListener {

    /**
     * Matched in onRequestPermissionsResult to pick out the camera request.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * onFilter searches these; a filter button's tag must equal one of their getId values,
     * "negative" or "greyscale".
     */
    private final ImageProcessingCommand[] commands = {new NegativeCommand(), new GreyscaleCommand()};
    /**
     * Null before onResume, after onPause and when opening failed; every listener checks it before
     * touching the camera.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * startPreview waits for this because the preview needs a display surface; the surface
     * callbacks set and clear it.
     */
    private boolean surfaceReady;
    /**
     * Non-null means frozen mode, holding the captured frame or its latest filtered form; it also
     * keeps startPreview from restarting the live view.
     */
    private Bitmap frozen;
    private BitmapRenderer renderer;
    private ImageProcessor processor;
    private ImageView frozenView;
    private SeekBar zoom;
    private CompoundButton light;
    private TextView message;
    private View progress;
    private View filters;
    private View freeze;
    private View unfreeze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnifier);
        SurfaceView preview = findViewById(R.id.magnifier_preview);
        frozenView = findViewById(R.id.magnifier_frozen);
        zoom = findViewById(R.id.magnifier_zoom);
        light = findViewById(R.id.magnifier_light);
        message = findViewById(R.id.magnifier_message);
        progress = findViewById(R.id.magnifier_progress);
        filters = findViewById(R.id.magnifier_filters);
        freeze = findViewById(R.id.magnifier_freeze);
        unfreeze = findViewById(R.id.magnifier_unfreeze);

        holder = preview.getHolder();
        // The surface callbacks that set surfaceReady arrive at this activity.
        holder.addCallback(this);
        renderer = new ImageViewRenderer(frozenView);
        processor = new ImageProcessor(this);

        zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The value is a zoom index from 0 to the maximum set in openCamera; changes made
                // while no camera is held are ignored.
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setZoom(value);
                    camera.setParameters(parameters);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        light.setOnCheckedChangeListener((button, on) -> {
            // Checking the switch sets torch flash mode and unchecking sets it off; the switch is
            // hidden when the camera lists no torch mode.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        });

        // The camera is opened only from openCamera in onResume, so a grant takes effect when the
        // activity resumes after the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, counts as a denial.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showMessage(R.string.magnifier_no_permission);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases the camera, so it is reopened on every resume.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released so other apps can use it, and null lets the next openCamera open
        // it again; frozen is kept, so a frozen picture stays frozen after resuming.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        processor.shutdown();
    }

    private void openCamera() {
        // Returns without opening when a camera is already held or permission is missing, so
        // repeated resumes don't open it twice.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or refused; that case
            // is treated like having no camera.
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showMessage(R.string.magnifier_no_camera);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            zoom.setMax(parameters.getMaxZoom());
            // The camera is already set, so the seek bar listener writes this current zoom
            // straight back to it.
            zoom.setProgress(parameters.getZoom());
            zoom.setVisibility(View.VISIBLE);
        } else {
            zoom.setVisibility(View.GONE);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // The switch is reset to off for the new camera; if it was on, the change listener writes
        // FLASH_MODE_OFF.
        light.setChecked(false);
        // getSupportedFlashModes returns null on devices without a flash, so the null check hides
        // the switch there as well.
        light.setVisibility(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                ? View.VISIBLE : View.GONE);
        // Starts the preview only if the surface already exists; otherwise surfaceCreated starts
        // it later.
        startPreview();
    }

    private void startPreview() {
        // All three conditions are needed: a camera to use, a surface to draw on, and no frozen
        // picture that the live view would replace.
        if (camera == null || !surfaceReady || frozen != null) {
            return;
        }
        try {
            // The display must be attached before startPreview; an IOException here is shown as
            // the no-camera message.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            showMessage(R.string.magnifier_no_camera);
        }
    }

    private void showMessage(int text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        // Freeze is disabled because no frame can be captured without a working camera.
        freeze.setEnabled(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
        // Only the preview stops; the camera is kept, and the next surfaceCreated starts the
        // preview again.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void onFreeze(View view) {
        if (camera == null) {
            return;
        }
        // The one-shot callback gets the next preview frame; it arrives on the main thread where
        // Camera.open was called, so it may update views.
        camera.setOneShotPreviewCallback((data, cam) -> {
            // The preview size gives the frame's dimensions, and the frame is in the default NV21
            // format because the preview format is never changed.
            Camera.Size size = cam.getParameters().getPreviewSize();
            // Once frozen is set, startPreview refuses to resume the live view until onUnfreeze
            // clears it.
            cam.stopPreview();
            frozen = toBitmap(data, size.width, size.height);
            renderer.renderBitmap(frozen);
            filters.setVisibility(View.VISIBLE);
            freeze.setVisibility(View.GONE);
            unfreeze.setVisibility(View.VISIBLE);
        });
    }

    public void onUnfreeze(View view) {
        // Clearing frozen first lets startPreview pass its check, and makes onProcessEnd drop any
        // filter result that arrives later.
        frozen = null;
        frozenView.setVisibility(View.GONE);
        filters.setVisibility(View.GONE);
        unfreeze.setVisibility(View.GONE);
        freeze.setVisibility(View.VISIBLE);
        startPreview();
    }

    /** A filter button's tag names the command it applies to the shown picture. */
    public void onFilter(View view) {
        // Ignored with no frame, or while a filter runs; progress is visible from onProcessStart
        // until onProcessEnd, so at most one result is pending.
        if (frozen == null || progress.getVisibility() == View.VISIBLE) {
            return;
        }
        for (ImageProcessingCommand command : commands) {
            // A tag matching no command does nothing.
            if (command.getId().equals(view.getTag())) {
                // Filters chain: each runs on the current frozen picture, which may already be
                // filtered, so applying negative twice restores the colours.
                processor.process(command, frozen);
            }
        }
    }

    @Override
    public void onProcessStart() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProcessEnd(Bitmap bitmap) {
        progress.setVisibility(View.GONE);
        // A null frozen means the user unfroze while the filter ran, so the result is not shown.
        if (frozen != null) {
            frozen = bitmap;
            renderer.renderBitmap(bitmap);
        }
    }

    /** Converts a preview frame in the default NV21 format to a picture. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xFF;
                // The chroma plane starts after width*height luma bytes and holds one V,U pair per
                // 2x2 block, so half the row and the even column pick it; for width 4 and pixel
                // (3,3) that is 16 + 1*4 + 2 = 22.
                int uv = width * height + (j >> 1) * width + (i & ~1);
                // NV21 stores V before U; both are offset by 128 to become signed around zero.
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                // These YUV-to-RGB coefficients can overshoot, so each channel goes through clamp.
                int r = clamp(y + 1.402f * v);
                int g = clamp(y - 0.344f * u - 0.714f * v);
                int b = clamp(y + 1.772f * u);
                // Each pixel is packed as opaque ARGB with red in bits 16 to 23.
                pixels[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int clamp(float value) {
        // Rounds, then limits to 0..255; 300.4 gives 255 and -3.2 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
