/*
 * Keeps the current picture in one Bitmap field. Camera and gallery results, rotate and greyscale
 * each replace it through show, which also puts it on screen, and save writes it to the media
 * store. Rotate, greyscale and save first call hasPhoto, which shows a toast and returns false
 * while there is no picture.
 */
package com.photo.photoeditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalnotia.toolbox.R;

import java.io.IOException;
import java.io.InputStream;

/** Photo editor: take or pick a photo, rotate it, take its colour out, save it to the gallery. */
public class MenuActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    /**
     * Also used as the request code when save asks for storage permission.
     */
    private static final int REQUEST_GALLERY = 2;

    private ImageView image;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_menu);
        image = (ImageView) findViewById(R.id.photo_image);
    }

    public void camera(View view) {
        // Without the permission this only asks; the camera opens on a later tap once permission
        // is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void gallery(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // With no output file given, the camera returns a small bitmap in the "data" extra.
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            show((Bitmap) data.getExtras().get("data"));
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data it cannot decode, and show ignores null, so the
                // previous photo stays.
                show(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Toast.makeText(this, R.string.photo_not_read, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void rotate(View view) {
        if (hasPhoto()) {
            Matrix matrix = new Matrix();
            // Turning by 90 degrees swaps width and height; the true flag filters the resampled
            // pixels.
            matrix.postRotate(90);
            show(Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true));
        }
    }

    public void greyscale(View view) {
        if (hasPhoto()) {
            Bitmap grey = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 makes the colour matrix map every pixel to grey, and the photo is drawn
            // through it into a new bitmap of the same size.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(grey).drawBitmap(photo, 0, 0, paint);
            show(grey);
        }
    }

    public void save(View view) {
        // Below Android 10, writing to the gallery needs the storage permission; without it this
        // only asks, and save must be pressed again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_GALLERY);
        } else if (hasPhoto()) {
            // insertImage returns the new image's URI as a string, or null when it fails, and that
            // choice picks the toast.
            String saved = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Photo Editor", null);
            Toast.makeText(this, saved == null ? R.string.photo_not_saved : R.string.photo_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasPhoto() {
        if (photo == null) {
            Toast.makeText(this, R.string.photo_none, Toast.LENGTH_SHORT).show();
        }
        return photo != null;
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null) {
            photo = bitmap;
            image.setImageBitmap(photo);
        }
    }
}
