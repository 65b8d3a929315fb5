/*
 * Reads and writes integers in the app's default SharedPreferences. getInteger returns the given
 * default when the key is absent, and setInteger saves with apply, which writes to disk in the
 * background without blocking.
 */
package com.telteto.explorer.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The explorer's settings, kept in the default preferences.
 */
@SuppressWarnings("deprecation")
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static int getInteger(final Context context, final String key, final int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setInteger(final Context context, final String key, final int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
