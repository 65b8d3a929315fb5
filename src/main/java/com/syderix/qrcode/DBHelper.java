/*
 * Opens the app's SQLite database, creating the scan_history and settings tables on first use; it
 * also offers a way to delete the whole database file.
 */
package com.syderix.qrcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "RALOCODB";

    // Table Create Statements
  
    private static final String CREATE_SCAN_HISTORY = "create table if not exists scan_history(_id integer primary key autoincrement, scan_data text not null,data1 text null,data2 integer not null,time text not null);";
    /**
     * Settings rows have no primary key, so repeated inserts with the same _id are not rejected.
     */
    private static final String CREATE_SETTINGS = "create table if not exists settings(_id integer, data text not null);";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SCAN_HISTORY);
        db.execSQL(CREATE_SETTINGS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only scan_history is dropped; onCreate then recreates it, and settings survives because
        // its statement uses "if not exists".
        db.execSQL("DROP TABLE IF EXISTS "+ "scan_history");
        onCreate(db);
    }

    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(DATABASE_NAME);
    }


}
