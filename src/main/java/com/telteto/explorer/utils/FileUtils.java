/*
 * Three file comparisons for sorting: by name ignoring case, by last-modified time, and by length
 * in bytes. Each returns negative, zero or positive for ascending order.
 */
package com.telteto.explorer.utils;

import java.io.File;

/**
 * The file orderings the list sorts by.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static int compareName(final File f, final File s) {
        return f.getName().compareToIgnoreCase(s.getName());
    }

    public static int compareDate(final File f, final File s) {
        return Long.compare(f.lastModified(), s.lastModified());
    }

    public static int compareSize(final File f, final File s) {
        return Long.compare(f.length(), s.length());
    }
}
