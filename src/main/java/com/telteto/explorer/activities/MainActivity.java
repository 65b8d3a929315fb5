/*
 * Browses folders starting at the external storage root. open lists a folder through FileAdapter
 * and records it as current; folder taps, Back, and the rename and new-folder dialogs all call
 * open to move or refresh. Nothing is listed until storage permission is granted, and a denial
 * closes the screen. The chosen sort order is saved as an index into SORT_ITEMS and shown checked
 * in the menu.
 */
package com.telteto.explorer.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.toolbox.R;
import com.telteto.explorer.recycler.FileAdapter;
import com.telteto.explorer.ui.InputDialog;
import com.telteto.explorer.utils.PreferenceUtils;

import java.io.File;

/**
 * Browses the external storage: folders open on a tap, Back goes up.
 */
public class MainActivity extends AppCompatActivity implements FileAdapter.OnFileListener {

    /**
     * Matched in onRequestPermissionsResult to pick out the storage request.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String PREF_SORT = "pref_sort";
    /**
     * An index here is both the saved preference value and the criteria passed to
     * FileAdapter.sort, so the order must stay name, date, size as sort numbers them.
     */
    private static final int[] SORT_ITEMS = {R.id.explorer_sort_name, R.id.explorer_sort_date, R.id.explorer_sort_size};

    private FileAdapter adapter;
    /**
     * The root: Back stops here and it is titled with the app string instead of a folder name.
     */
    private File top;
    /**
     * Null until the first open after permission; onBackPressed and the new-folder item check it.
     */
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        RecyclerView list = findViewById(R.id.explorer_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(this, this);
        list.setAdapter(adapter);

        top = Environment.getExternalStorageDirectory();
        // With permission the root is listed at once; otherwise listing waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            open(top);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // Any denied permission shows a toast and closes the screen; an empty result array skips
        // the loop and the root opens.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.explorer_no_permission, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        open(top);
    }

    private void open(File folder) {
        current = folder;
        // listFiles returns null when the folder cannot be read, and setFiles shows an empty list
        // for null.
        adapter.setFiles(folder.listFiles());
        // File.equals compares paths, so only the root gets the app title; other folders show
        // their own name.
        setTitle(folder.equals(top) ? getString(R.string.explorer_title) : folder.getName());
    }

    @Override
    public void onFileClick(File file) {
        // Taps on plain files are ignored.
        if (file.isDirectory()) {
            open(file);
        }
    }

    @Override
    public void onFileLongClick(final File file) {
        InputDialog dialog = new InputDialog(this, getString(R.string.explorer_rename), getString(R.string.explorer_rename)) {
            @Override
            public void onActionClick(String input) {
                // The new name keeps the file in its parent folder; renameTo reports failure by
                // returning false, and success relists the folder so the row and order update.
                if (file.renameTo(new File(file.getParentFile(), input))) {
                    open(current);
                } else {
                    Toast.makeText(MainActivity.this, R.string.explorer_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The field starts with the current name.
        dialog.setDefault(file.getName());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes up one folder at a time until the root, then leaves the activity.
        if (current != null && !current.equals(top)) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.explorer, menu);
        // The saved index defaults to 0; an out-of-range value leaves no sort item checked.
        int sort = PreferenceUtils.getInteger(this, PREF_SORT, 0);
        if (sort >= 0 && sort < SORT_ITEMS.length) {
            menu.findItem(SORT_ITEMS[sort]).setChecked(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the tapped sort item to its index, saves it and re-sorts the shown list.
        for (int i = 0; i < SORT_ITEMS.length; i++) {
            if (item.getItemId() == SORT_ITEMS[i]) {
                PreferenceUtils.setInteger(this, PREF_SORT, i);
                adapter.sort(i);
                item.setChecked(true);
                return true;
            }
        }
        // Ignored until a folder has been listed, since the new folder is made inside current.
        if (item.getItemId() == R.id.explorer_new_folder && current != null) {
            new InputDialog(this, getString(R.string.explorer_create), getString(R.string.explorer_new_folder)) {
                @Override
                public void onActionClick(String input) {
                    // mkdir returns false when the name already exists or the folder cannot be
                    // created, which shows a toast.
                    if (new File(current, input).mkdir()) {
                        open(current);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.explorer_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
