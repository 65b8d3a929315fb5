package com.telteto.explorer.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.telteto.explorer.utils.FileUtils;
import com.telteto.explorer.utils.PreferenceUtils;

import java.io.File;

/**
 * File sort criteria callback.
 */
class Callback extends SortedListAdapterCallback<File> {
    /**
     * Sort criteria: 0 orders by name, 1 by date, 2 by size. Any other value makes files of the
     * same kind compare equal.
     */
    private int criteria;

    /**
     * Loads the sort criteria.
     *
     * @param context The context to load the configuration from.
     * @param adapter The adapter to receive events about changes.
     */
    Callback(final Context context, final RecyclerView.Adapter adapter) {
        super(adapter);
        criteria = PreferenceUtils.getInteger(context, "pref_sort", 0);
    }

    /**
     * Compares two files with each other based on the criteria set.
     *
     * @param f The first file.
     * @param s The second file.
     * @return -1, 0 or 1 as the first file is less than, equal to, or greater than the second file.
     */
    @Override
    public int compare(final File f, final File s) {
        // Directories are always top priority
        boolean isDir = f.isDirectory();
        // Only decides when exactly one of the two is a directory. Two directories or two files
        // fall through to the criteria.
        if (isDir != s.isDirectory()) {
            return isDir ? -1 : 1;
        }

        switch (criteria) {
            case 0: return FileUtils.compareName(f, s);
            case 1: return FileUtils.compareDate(f, s);
            case 2: return FileUtils.compareSize(f, s);
            default: return 0;
        }
    }

    @Override
    public boolean areContentsTheSame(final File f, final File s) {
        // Equality is by path, so a file whose size or date changed is not reported as changed.
        return f.equals(s);
    }

    @Override
    public boolean areItemsTheSame(final File f, final File s) {
        return f.equals(s);
    }

    /**
     * Sets a new sort criteria and returns wether it differs from the previous.
     *
     * @param newCriteria The new criteria.
     * @return True if the criteria changed and the list should be reordered.
     */
    boolean update(final int newCriteria) {
        if (newCriteria == criteria) {
            return false;
        }

        // This does not re-sort anything. The caller must reorder the list when this returns true.
        criteria = newCriteria;
        return true;
    }
}
