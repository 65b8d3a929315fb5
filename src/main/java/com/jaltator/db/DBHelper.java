/*
 * Opens the app's SQLite database C.dbName at version 4. On first creation it makes the settings
 * and records tables. Each construction also stores the database file's path for DBExportImport.
 * onUpgrade does nothing, so a version change keeps the existing tables as they are.
 */
package com.jaltator.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltator.checklist.C;

public class DBHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 4;

	private static final String Table1 = "create table if not exists settings(_id integer, data text not null);";
	/**
	 * data3 holds the reminder time that DataBaseAdapter compares with Unix seconds; time and
	 * timem must be given on insert, and autoincrement keeps ids from being reused.
	 */
	private static final String Table2 = "create table if not exists records(_id integer primary key autoincrement, ht text null,bt text null,data1 integer null,data2 integer null,data3 integer null,data4 text null,data5 integer null,data6 integer null,data7 text null,time integer not null,timem integer not null);";

	public DBHelper(Context context) {
		super(context, C.dbName, null, DATABASE_VERSION);
		// Set again on every construction, and DataBaseAdapter.open constructs a new helper each
		// time.
		DBExportImport.DATA_DIRECTORY_DATABASE = context.getDatabasePath(C.dbName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Table1);
		db.execSQL(Table2);

	}

	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(C.dbName);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
