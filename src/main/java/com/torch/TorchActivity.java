/*
 * Switches the flash with the older android.hardware.Camera API. The first toggle opens the
 * default camera and starts a preview on an unattached SurfaceTexture, and each toggle flips on
 * and writes FLASH_MODE_TORCH or FLASH_MODE_OFF. Any failure, and every pause, releases the camera
 * and resets the button.
 */
package com.torch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;

/** Flashlight on and off through android.hardware.Camera's torch flash mode (before API 23, and the drawer). */
public class TorchActivity extends AppCompatActivity {

    /**
     * Null until the first toggle and again after each release.
     */
    Camera camera;
    private boolean on;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
        setTitle(R.string.torch_title);
        button = findViewById(R.id.torch_button);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without a grant, Camera.open throws at the first toggle, and the catch shows the
            // no-flash toast.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    public void toggle(View view) {
        try {
            if (camera == null) {
                // Camera.open() returns null when there is no back-facing camera; the next call
                // then throws, which the catch handles like any failure.
                camera = Camera.open();
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
            }
            Camera.Parameters parameters = camera.getParameters();
            // on flips before setParameters, so a failure there is followed by release, which sets
            // it back to false.
            on = !on;
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            button.setText(on ? R.string.torch_off : R.string.torch_on);
        } catch (Exception e) {
            // A failure at any step frees the camera so the next toggle starts over from
            // Camera.open.
            release();
            Toast.makeText(this, R.string.torch_no_flash, Toast.LENGTH_LONG).show();
        }
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The state resets even when no camera was open, so the button always shows the on label
        // afterwards.
        on = false;
        button.setText(R.string.torch_on);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause turns the torch off and frees the camera whenever the screen leaves
        // the foreground.
        release();
    }
}
