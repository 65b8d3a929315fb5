/*
 * Lets the user take or pick a photo, copies it to one cache file and shows it in an ImageSurface
 * inside the picture frame. Taps on the frame become points, each with a coloured mark on top.
 * Every change to the taps, the known length or either unit spinner calls showResult, which passes
 * the points, the length and both spinner positions to Ruler.compute and shows the value or a
 * prompt. The surface field stays null until the first picture, and both the touch handler and
 * showResult check it. Loading a new picture clears the frame and the points.
 */
package com.fenvetec.cameraruler;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnotia.toolbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Measures an object on a photo: the first two taps span a reference of known length, the last two
 * the object.
 */
public class RulerMainActivity extends AppCompatActivity {

    /**
     * Serves both as the camera permission request code and as the camera's activity request code,
     * so onRequestPermissionsResult and onActivityResult tell the camera case from the gallery
     * case by the same value.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * Side of each square tap mark, in pixels.
     */
    private static final int MARK_SIZE = 24;

    /**
     * Holds at most four taps: indexes 0 and 1 span the reference, 2 and 3 the object.
     */
    private final List<Point> points = new ArrayList<>();
    private FrameLayout picture;
    private EditText length;
    private Spinner inUnit;
    private Spinner outUnit;
    private TextView result;
    private ImageSurface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler_main);
        picture = findViewById(R.id.ruler_picture);
        length = findViewById(R.id.ruler_length);
        inUnit = findViewById(R.id.ruler_in_unit);
        outUnit = findViewById(R.id.ruler_out_unit);
        result = findViewById(R.id.ruler_result);

        // Both spinners start at position 1; Ruler.compute receives the positions, not the labels.
        inUnit.setSelection(1);
        outUnit.setSelection(1);
        AdapterView.OnItemSelectedListener unitListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        inUnit.setOnItemSelectedListener(unitListener);
        outUnit.setOnItemSelectedListener(unitListener);
        length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResult();
            }
        });
        // Before a picture exists the handler returns false, so the frame does not consume the
        // gesture. Afterwards it returns true on every event, which keeps the gesture so that its
        // ACTION_UP arrives.
        picture.setOnTouchListener((v, event) -> {
            if (surface == null) {
                return false;
            }
            // Only the lift adds a point, so a drag adds one point where the finger leaves the
            // screen.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                addPoint((int) event.getX(), (int) event.getY());
            }
            return true;
        });
    }

    public void onCamera(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        takePhoto();
    }

    public void onGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.ruler_gallery)), REQUEST_GALLERY);
    }

    private void takePhoto() {
        try {
            // Thrown when no app handles the capture intent; the toast is shown in place of a
            // crash.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.ruler_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (an interrupted request) or a denial does nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The file name is the same every time, so each new picture overwrites the last.
        File file = new File(getCacheDir(), "ruler_photo");
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // Without EXTRA_OUTPUT the camera hands back its picture as a bitmap.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // PNG is lossless, so the quality value 100 has no effect.
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                copy(data.getData(), file);
            } else {
                return;
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.ruler_no_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        showPicture(file);
    }

    private void copy(Uri uri, File file) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void showPicture(File file) {
        // Removing every child drops the old surface together with its marks, and clearing points
        // restarts the measurement.
        picture.removeAllViews();
        points.clear();
        surface = new ImageSurface(this, file);
        picture.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        showResult();
    }

    private void addPoint(int x, int y) {
        if (points.size() == 4) {
            // A fifth tap starts a new measurement.
            points.clear();
            // Child 0 is the surface and every later child is a mark, so this removes the marks
            // and keeps the picture. With four marks the frame has five children, and four are
            // removed starting at index 1.
            picture.removeViews(1, picture.getChildCount() - 1);
        }
        points.add(new Point(x, y));
        View mark = new View(this);
        mark.setBackgroundColor(ContextCompat.getColor(this,
                points.size() <= 2 ? R.color.ruler_reference : R.color.ruler_object));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MARK_SIZE, MARK_SIZE);
        // Centres the mark on the tap: a tap at (100, 200) gives margins of 88 and 188.
        params.leftMargin = x - MARK_SIZE / 2;
        params.topMargin = y - MARK_SIZE / 2;
        picture.addView(mark, params);
        showResult();
    }

    private void showResult() {
        if (surface == null) {
            result.setText(R.string.ruler_take_photo);
            return;
        }
        double reference;
        try {
            // Empty or non-numeric text falls back to 0, so it gets the same prompt as a zero or
            // negative length.
            reference = Double.parseDouble(length.getText().toString());
        } catch (NumberFormatException e) {
            reference = 0;
        }
        if (reference <= 0) {
            result.setText(R.string.ruler_enter_length);
            return;
        }
        int out = outUnit.getSelectedItemPosition();
        double value = Ruler.compute(points, reference, inUnit.getSelectedItemPosition(), out);
        // A negative value from Ruler.compute is shown as the prompt to tap the points.
        if (value < 0) {
            result.setText(R.string.ruler_tap_points);
            return;
        }
        String unit = getResources().getStringArray(R.array.ruler_units)[out];
        // Prints two decimals in the default locale, so the decimal separator follows the device's
        // language.
        result.setText(String.format(Locale.getDefault(), "%.2f %s", value, unit));
    }
}
