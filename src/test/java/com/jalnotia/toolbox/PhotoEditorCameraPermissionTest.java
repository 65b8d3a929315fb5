/*
 * Checks that setting up PhotoEditorCameraPermission alone, with no grant or result delivered,
 * both requests the CAMERA permission and starts the photo editor's MenuActivity.
 */
package com.jalnotia.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.photo.photoeditor.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorCameraPermissionTest {
    @Test
    public void asksForTheCameraAndOpensTheEditor() {
        PhotoEditorCameraPermission activity = Robolectric.buildActivity(PhotoEditorCameraPermission.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
