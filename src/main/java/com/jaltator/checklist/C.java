/*
 * Shared static settings and measurements that other classes read and write. LinedEditText fills
 * in the line and offset values while it draws. log discards its text.
 */
package com.jaltator.checklist;

public class C {

    public static final String PACKAGE_NAME = "com.jalnotia.toolbox";

    public static String backupFolder = "Checklist";
    public static String dbName = "CHECKLIST";
    public static Long autoBackup = 72000L;
    // 30 days in seconds
    public static Integer autoCleanup = 2592000;

    /**
     * LinedEditText sets this to 0 on every draw, then adds one for each ruled line it paints.
     */
    public static Integer textLines = 0;
    public static Integer textLinesPrev = 0;

    public static Integer topOfset = 0;

    public static float line_height = 0;

    // Logging is disabled
    public static void log(String txt) {
    }

}
