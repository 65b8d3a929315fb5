/*
 * Starts the QR code scanner only once camera permission is held. If CAMERA is already granted,
 * onCreate starts the scanner at once; otherwise it asks for the permission.
 * onRequestPermissionsResult then starts the scanner when the reply to REQUEST_CAMERA grants it.
 * On refusal nothing is started and this screen stays up.
 */
package com.jalnotia.toolbox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

public class CameraPermissionActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult checks, so that only the reply to this camera
     * request starts the scanner.
     */
    private static final int REQUEST_CAMERA = 0;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_permission);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Without camera access the scanner starts only once the user grants it, in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,PERMISSIONS_CAMERA,REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(this, com.syderix.qrcode.MainActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission dialog is interrupted, hence the length
        // check before indexing. Index 0 is the single CAMERA entry in PERMISSIONS_CAMERA.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, com.syderix.qrcode.MainActivity.class);
            startActivity(intent);
        }
    }

}
