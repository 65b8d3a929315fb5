/*
 * Exercises three torch screens under Robolectric. The camera2 version is given shadow cameras
 * with or without a flash unit and is checked through the torch mode recorded by the shadow
 * CameraManager. The legacy version is checked through the flash mode and preview state of its
 * android.hardware.Camera.
 */
package com.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchActivityTest {

    /**
     * Registers a camera with the given id in the shadow camera service; FLASH_INFO_AVAILABLE
     * tells whether it has a flash unit. Returns the manager so tests can read torch modes back.
     */
    private CameraManager addCamera(String id, boolean flash) {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(manager).addCamera(id, characteristics);
        return manager;
    }

    @Test
    public void android6SwitchesTheFlashCameraOnAndOffAndOffWhenLeft() {
        // Camera "0" has no flash, so the activity must pick camera "1" for the torch.
        addCamera("0", false);
        CameraManager manager = addCamera("1", true);
        ActivityController<TorchActivityAndroid6> controller = Robolectric.buildActivity(TorchActivityAndroid6.class).setup();
        Button button = controller.get().findViewById(R.id.torch_button);
        button.performClick();
        assertTrue(shadowOf(manager).getTorchMode("1"));
        assertEquals("Turn off", button.getText().toString());
        button.performClick();
        assertFalse(shadowOf(manager).getTorchMode("1"));
        assertEquals("Turn on", button.getText().toString());
        // The torch is left on here so that the pause below must turn it off.
        button.performClick();
        controller.pause();
        assertFalse(shadowOf(manager).getTorchMode("1"));
    }

    @Test
    public void android6WithoutFlashSaysSo() {
        // With only a flashless camera, the screen shows a toast and disables the button.
        addCamera("0", false);
        TorchActivityAndroid6 activity = Robolectric.setupActivity(TorchActivityAndroid6.class);
        assertEquals("This device has no flash", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.torch_button).isEnabled());
    }

    @Test
    public void legacySetsTorchFlashModeAndBack() {
        TorchActivity activity = Robolectric.setupActivity(TorchActivity.class);
        Button button = activity.findViewById(R.id.torch_button);
        button.performClick();
        // Reads the activity's own camera field, since its parameters hold the flash mode it set.
        Camera camera = activity.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // The flash is on only while the camera is previewing.
        assertTrue(shadowOf(camera).isPreviewing());
        button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
