/*
 * Holds two permission name strings as constants, nested under a permission class.
 */
package com.jalnotia.toolbox;

public final class Manifest {

    public static final class permission {

        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String MANAGE_DOCUMENT = "android.permission.MANAGE_DOCUMENT";
    }
}
