/*
 * Stands in front of the photo editor. It checks the CAMERA permission, asks for it when it is
 * missing, and in both branches starts MenuActivity. requestPermissions only shows the system
 * dialog asynchronously, so MenuActivity starts straight after the request without waiting for the
 * user's answer.
 */
package com.jalnotia.toolbox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.photo.photoeditor.MenuActivity;

public class PhotoEditorCameraPermission extends AppCompatActivity {
    /**
     * Request code that comes back with the permission result. Its value is 0.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Refers to android.Manifest by its full name because this package has its own Manifest class.
     * That class would shadow the platform one for the simple name Manifest.
     */
    private static String[] PERMISSIONS_CAMERA = {
            android.Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_permission);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Returns PERMISSION_GRANTED or PERMISSION_DENIED for CAMERA as things stand at this
        // moment.
        int permission = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_CAMERA,
                        REQUEST_CAMERA
                );
                Intent intent=new Intent(this,MenuActivity.class);
                startActivity(intent);

            } else {

                Intent intent=new Intent(this,MenuActivity.class);
                startActivity(intent);
            }


    }
}
