/*
 * Drives the file explorer screen under Robolectric against a small tree in emulated external
 * storage: one folder holding one file, plus three top-level files whose sizes and modification
 * times all differ, so each sort order gives a distinct sequence. Each test starts MainActivity
 * and acts through rows, menu items, the back key or the text dialog. It then reads the shown
 * names back from the laid-out list and checks them against the files on disk and the stored sort
 * preference.
 */
package com.telteto.explorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.toolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ExplorerTest {

    /**
     * Emulated external storage root that every test lists and modifies; set anew before each
     * test.
     */
    private File top;

    @Before
    public void makeFiles() throws Exception {
        // Storage must report mounted and both storage permissions must be granted before the
        // activity starts, so that it lists the directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        top = Environment.getExternalStorageDirectory();
        // mkdirs returns false if the folder already exists or cannot be made, so the test stops
        // here rather than running on a wrong tree.
        assertTrue(new File(top, "b_dir").mkdirs());
        // Sizes and times are chosen so that by date the order is c (1,000,000), a (2,000,000), d
        // (3,000,000), and by size c (10), d (100), a (300).
        file(new File(top, "b_dir/inner.txt"), 1, 1000);
        file(new File(top, "a.txt"), 300, 2_000_000);
        file(new File(top, "c.txt"), 10, 1_000_000);
        file(new File(top, "d.txt"), 100, 3_000_000);
    }

    /**
     * Writes size zero bytes and stamps the modification time in milliseconds; a failed stamp
     * fails the test, since the sort checks depend on it.
     */
    private static void file(File file, int size, long time) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        assertTrue(file.setLastModified(time));
    }

    /**
     * setup() runs create, start and resume, so the list is populated when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Lays the list out at a fixed 480x1600 so every row gets a view holder, then drains the main
     * looper so posted adapter updates are applied first.
     */
    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.explorer_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> names(MainActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, which
            // the fixed size above avoids for these few rows.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.explorer_file_name)).getText().toString());
        }
        return names;
    }

    private static View row(MainActivity activity, String name) {
        // Lays out twice, once inside names and once here; a name not shown gives index -1 and a
        // null holder, so the lookup fails.
        int position = names(activity).indexOf(name);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fills the text field of the most recent dialog, confirms with the positive button and drains
     * the looper so the resulting list refresh is visible.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browsesIntoFolderAndBack() {
        MainActivity activity = start();
        assertEquals(Arrays.asList("b_dir", "a.txt", "c.txt", "d.txt"), names(activity));
        // Tapping a folder row opens it; the back key then returns to the parent, and pressing
        // back again at the top finishes the activity.
        row(activity, "b_dir").performClick();
        assertEquals(Arrays.asList("inner.txt"), names(activity));
        activity.onBackPressed();
        assertEquals(Arrays.asList("b_dir", "a.txt", "c.txt", "d.txt"), names(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortsAndKeepsChoice() {
        MainActivity activity = start();
        // Folders stay first in every order; by date the files run c, a, d.
        shadowOf(activity).clickMenuItem(R.id.explorer_sort_date);
        assertEquals(Arrays.asList("b_dir", "c.txt", "a.txt", "d.txt"), names(activity));
        shadowOf(activity).clickMenuItem(R.id.explorer_sort_size);
        assertEquals(Arrays.asList("b_dir", "c.txt", "d.txt", "a.txt"), names(activity));
        // Choosing size stores 2 under pref_sort.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_sort", 0));
        // A freshly started activity reads the stored choice and shows the size order without any
        // menu click.
        assertEquals(Arrays.asList("b_dir", "c.txt", "d.txt", "a.txt"), names(start()));
        shadowOf(activity).clickMenuItem(R.id.explorer_sort_name);
        assertEquals(Arrays.asList("b_dir", "a.txt", "c.txt", "d.txt"), names(activity));
    }

    @Test
    public void makesNewFolderButNotEmptyName() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.explorer_new_folder);
        // The new folder sorts among folders, after b_dir and ahead of every file.
        answer("new");
        assertTrue(new File(top, "new").isDirectory());
        assertEquals(Arrays.asList("b_dir", "new", "a.txt", "c.txt", "d.txt"), names(activity));
        shadowOf(activity).clickMenuItem(R.id.explorer_new_folder);
        // An empty name creates nothing, so both the disk and the list still hold five entries.
        answer("");
        assertEquals(5, top.list().length);
        assertEquals(5, names(activity).size());
    }

    @Test
    public void renamesOnLongPress() {
        MainActivity activity = start();
        // A long press opens the rename dialog prefilled with the current name.
        row(activity, "a.txt").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("a.txt", ((EditText) dialog.findViewById(R.id.dialog_edit_text)).getText().toString());
        answer("z.txt");
        assertTrue(new File(top, "z.txt").exists());
        // After renaming a.txt to z.txt, the name order puts z.txt last.
        assertEquals(Arrays.asList("b_dir", "c.txt", "d.txt", "z.txt"), names(activity));
    }
}
