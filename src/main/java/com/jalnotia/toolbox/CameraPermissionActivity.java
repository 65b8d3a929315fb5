package com.jalnotia.toolbox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

public class CameraPermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 0;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_permission);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The scanner starts right after the request, without waiting for the user's answer. It
        // therefore opens whether or not camera access was granted.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,PERMISSIONS_CAMERA,REQUEST_CAMERA);
            Intent intent = new Intent(this, com.syderix.qrcode.MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, com.syderix.qrcode.MainActivity.class);
            startActivity(intent);
        }

    }

}
