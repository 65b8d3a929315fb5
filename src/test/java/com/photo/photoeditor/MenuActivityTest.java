/*
 * Robolectric tests for the photo editor. A gallery picture is fed through the shadow content
 * resolver, rotated, greyscaled and saved through MediaStore. The camera button first requests the
 * camera permission and, once it is granted, shows the returned thumbnail. Save and rotate show
 * toasts when there is no photo. The answer helper clicks a button and returns RESULT_OK with the
 * given data to whatever activity that click started.
 */
package com.photo.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Native graphics mode gives bitmaps real pixels, so compress, getPixel and decodeByteArray behave
 * as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly set-up
     * activity.
     */
    private final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

    /**
     * The bitmap currently shown in photo_image; this throws if the drawable is not a
     * BitmapDrawable, for example when no photo has been loaded.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_image)).getDrawable()).getBitmap();
    }

    /**
     * The click must start an activity; otherwise request is null and the result has nothing to
     * answer.
     */
    private void answer(int button, Intent data) {
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void editsAndSavesAGalleryPicture() {
        // A 4 × 2 red image is encoded as PNG and registered as the content of the picked URI, so
        // the activity can decode it from the gallery result.
        Bitmap red = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        answer(R.id.photo_gallery, new Intent().setData(picked));
        // A width of 4 shows that the picked image, not some placeholder, is displayed.
        assertEquals(4, shown().getWidth());

        // A quarter turn swaps the dimensions: 4 × 2 becomes 2 × 4.
        activity.findViewById(R.id.photo_rotate).performClick();
        assertEquals(2, shown().getWidth());
        assertEquals(4, shown().getHeight());

        activity.findViewById(R.id.photo_greyscale).performClick();
        // After greyscale the pixel is no longer red and its three channels are equal.
        int pixel = shown().getPixel(1, 1);
        assertNotEquals(Color.RED, pixel);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The stream is registered at the media URI with id 1, the URI the save's insert is
        // expected to return, so the written image lands in saved.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        activity.findViewById(R.id.photo_save).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        // The saved picture decodes to width 2, so it is the rotated image that was written.
        assertEquals(2, BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getWidth());
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsACameraPhotoOnceTheCameraIsAllowed() {
        // Without the permission, the first click only requests CAMERA.
        activity.findViewById(R.id.photo_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, answer clicks again and returns the thumbnail in the
        // "data" extra.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bitmap photo = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        answer(R.id.photo_camera, new Intent().putExtra("data", photo));
        // assertSame requires that exact Bitmap object to be displayed, not a copy of it.
        assertSame(photo, shown());
    }

    @Test
    public void saysSoWhenThereIsNoPhoto() {
        // Both save and rotate with no photo must toast; a count of 2 shows that rotate toasted
        // too.
        activity.findViewById(R.id.photo_save).performClick();
        assertEquals("Take or pick a photo first", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.photo_rotate).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
