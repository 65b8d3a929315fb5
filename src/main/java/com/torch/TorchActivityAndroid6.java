/*
 * Switches the flash with CameraManager.setTorchMode, which needs no open camera or preview.
 * onCreate picks the first camera id whose characteristics report a flash and disables the button
 * when there is none. toggle asks for the opposite of on, which changes only after setTorchMode
 * succeeds, and onPause switches the torch off.
 */
package com.torch;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Flashlight on and off through CameraManager.setTorchMode (API 23 and later). */
@RequiresApi(23)
public class TorchActivityAndroid6 extends AppCompatActivity {

    private CameraManager cameraManager;
    /**
     * Null when no camera reports a flash or listing the cameras failed.
     */
    private String cameraId;
    private boolean on;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
        setTitle(R.string.torch_title);
        button = findViewById(R.id.torch_button);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing value as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            // A failure while listing means no torch; the button is disabled below.
            cameraId = null;
        }
        if (cameraId == null) {
            button.setEnabled(false);
            Toast.makeText(this, R.string.torch_no_flash, Toast.LENGTH_LONG).show();
        }
    }

    public void toggle(View view) {
        // No null check is needed here because the button is disabled when cameraId is null.
        setTorch(!on);
    }

    private void setTorch(boolean state) {
        try {
            cameraManager.setTorchMode(cameraId, state);
            // on is set only after setTorchMode succeeds, so the button label matches the torch.
            on = state;
            button.setText(on ? R.string.torch_off : R.string.torch_on);
        } catch (CameraAccessException e) {
            // CameraAccessException comes, for example, when the camera is in use or disconnected;
            // on and the label stay as they were.
            Toast.makeText(this, R.string.torch_no_flash, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a torch this activity turned on is switched off, so leaving the screen doesn't
        // leave it lit.
        if (on) {
            setTorch(false);
        }
    }
}
