/*
 * Checks the ordering rule of Callback on real files in a temporary folder: folders before files,
 * then by the criterion held in pref_sort, date (1), size (2) or case-insensitive name (0). It
 * also checks that update reports whether the criterion changed, and that an unknown criterion
 * leaves all pairs equal.
 */
package com.telteto.explorer.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CallbackTest {

    /**
     * Creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a file holding size zero bytes, with its modification time set in milliseconds.
     */
    private File file(String name, int size, long time) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        assertTrue(file.setLastModified(time));
        return file;
    }

    @Test
    public void ordersFoldersFirstThenByCriteria() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores criterion 1 before construction, so the callback starts with the stored value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_sort", 1).commit();
        Callback callback = new Callback(app, new FileAdapter(app, null));
        File dir = folder.newFolder("z_dir");
        File big = file("B.txt", 500, 1_000_000);
        File small = file("a.txt", 5, 2_000_000);

        // date, as stored
        assertTrue(callback.compare(big, small) < 0);
        assertTrue(callback.compare(dir, big) < 0);
        assertTrue(callback.compare(small, dir) > 0);
        // Setting the same criterion again returns false; a real change returns true.
        assertFalse(callback.update(1));
        // size
        assertTrue(callback.update(2));
        assertTrue(callback.compare(big, small) > 0);
        // name, ignoring case
        assertTrue(callback.update(0));
        // Case is ignored: "B.txt" sorts after "a.txt", although a plain comparison puts uppercase
        // 'B' (66) before 'a' (97).
        assertTrue(callback.compare(big, small) > 0);
        // The folder "z_dir" still comes first, ahead of "a.txt", under name order.
        assertTrue(callback.compare(dir, small) < 0);
        // unknown criteria
        callback.update(7);
        assertEquals(0, callback.compare(big, small));
    }
}
