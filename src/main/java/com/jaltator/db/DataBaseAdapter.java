/*
 * Wraps the app database for key/value settings and note rows. Every method other than the
 * constructor needs open() first, which builds a new DBHelper and a writable database; close()
 * releases it. In records, data3 is a reminder time in Unix seconds that queries treat as pending
 * only when above 0. Methods that return a Cursor leave closing it to the caller.
 */
package com.jaltator.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;

public class DataBaseAdapter {

	private Context context;
	private DBHelper dbHelper;
	private SQLiteDatabase database;

	public DataBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns this, so a caller can chain a query straight after opening.
	 */
	public DataBaseAdapter open() throws SQLException {
		dbHelper = new DBHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public void deleteTable(String table) {
		// No error if the table does not exist.
		database.execSQL("drop table if exists " + table + ";");
	}

	public void createIndividualTable(String sql) {
		database.execSQL(sql);
	}

	// SETTINGS

	public void saveSetting(Integer id, String data) {

		// Update-or-insert: an existing row for id has its data replaced, otherwise a new row is
		// added.
		String sql = "SELECT * FROM settings WHERE _id = " + id + " limit 1";
		Cursor mCursor = database.rawQuery(sql, null);

		if (mCursor.moveToNext()) {
			ContentValues updateValues = new ContentValues();
			updateValues.put("data", data);
			database.update("settings", updateValues, "_id" + " = " + id, null);

		} else {
			ContentValues createValues = new ContentValues();
			createValues.put("_id", id);
			createValues.put("data", data);
			database.insert("settings", null, createValues);
		}
		mCursor.close();
	}

	public String getSetting(Integer id) {

		// Stays "" when no row has this id.
		String data = "";
		String sql = "SELECT * FROM settings WHERE _id = " + id + " limit 1";
		Cursor mCursor = database.rawQuery(sql, null);
		if (mCursor.moveToNext()) {
			data = mCursor.getString(mCursor.getColumnIndexOrThrow("data"));
		}

		mCursor.close();
		return data;

	}

	// NOTES

	public Integer insertNote(String title, String body, Integer type, Integer color, String checkboxes, Long date) {

		ContentValues createValues;

		createValues = new ContentValues();
		createValues.put("ht", title);
		createValues.put("bt", body);
		createValues.put("data1", type);
		createValues.put("data2", color);
		createValues.put("data4", checkboxes);
		createValues.put("time", date);
		createValues.put("timem", date);
		database.insert("records", null, createValues);

		// The highest id right after the insert is the new row's own id, provided nothing else
		// inserts in between.
		Cursor mCursor = database.rawQuery("SELECT MAX(_id) AS max_id FROM records", null);
		Integer _id = 0;
		if (mCursor.moveToFirst()) {
			do {
				_id = mCursor.getInt(0);
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		return _id;
	}

	/**
	 * Copies the note into a new row, which gets a higher autoincrement id and so sorts first
	 * under ORDER BY _id DESC, then deletes the old row. Returns the new id, or 0 when _id does
	 * not exist. getRecord does not select data3, so the copy has data3 unset.
	 */
	public Integer moveTop(Integer _id) {

		Integer _idnew = 0;
		ContentValues createValues;

		Cursor mCursor = getRecord(_id);

		if (mCursor.moveToFirst()) {

			createValues = new ContentValues();
			createValues.put("ht", mCursor.getString(mCursor.getColumnIndexOrThrow("ht")));
			createValues.put("bt", mCursor.getString(mCursor.getColumnIndexOrThrow("bt")));
			createValues.put("data1", mCursor.getInt(mCursor.getColumnIndexOrThrow("data1")));
			createValues.put("data2", mCursor.getInt(mCursor.getColumnIndexOrThrow("data2")));
			createValues.put("data4", mCursor.getString(mCursor.getColumnIndexOrThrow("data4")));
			createValues.put("time", mCursor.getInt(mCursor.getColumnIndexOrThrow("time")));
			createValues.put("timem", mCursor.getInt(mCursor.getColumnIndexOrThrow("timem")));
			database.insert("records", null, createValues);

			Cursor mCursor2 = database.rawQuery("SELECT MAX(_id) AS max_id FROM records", null);
			if (mCursor2.moveToFirst()) {
				do {
					_idnew = mCursor2.getInt(0);
				} while (mCursor2.moveToNext());
			}

			mCursor2.close();
			deleteRecord(_id);
		}

		mCursor.close();
		return _idnew;

	}

	public void saveNote(Integer _id, String title, String body, Integer type, Integer color, String checkboxes, Long date) {

		ContentValues updateValues;

		updateValues = new ContentValues();
		updateValues.put("ht", title);
		updateValues.put("bt", body);
		updateValues.put("data1", type);
		updateValues.put("data2", color);
		updateValues.put("data4", checkboxes);
		// time keeps its creation value; only timem takes the new date.
		updateValues.put("timem", date);
		database.update("records", updateValues, "_id" + " = '" + _id + "' ", null);

	}

	public void saveNotification(Integer _id, long data3) {

		ContentValues updateValues;
		updateValues = new ContentValues();
		updateValues.put("data3", data3);
		database.update("records", updateValues, "_id" + " = '" + _id + "' ", null);

	}

	public Cursor getNotifications() {

		// Due means data3 from 1 up to six seconds ahead: at a clock of 1000 s, rows with data3 1
		// to 1006 match. limit 1 returns at most one.
		String sql = "SELECT _id, ht, bt, data1, data2, time, timem FROM records where data3 > 0 and data3 <" + String.valueOf((System.currentTimeMillis() / 1000L) + 7) + " limit 1";
		return database.rawQuery(sql, null);

	}

	public Cursor getNotification(Integer _id) {

		String sql = "SELECT _id, ht, bt, data1, data2, data3, time, timem FROM records where _id = " + _id + " limit 1";
		return database.rawQuery(sql, null);

	}

	public boolean resetNotification(Integer id) {
		ContentValues updateValues;
		updateValues = new ContentValues();
		updateValues.put("data3", 0);
		database.update("records", updateValues, "_id" + " = '" + id + "' ", null);
		// Returns true whether or not a row matched.
		return true;
	}

	public Cursor getRecord(Integer record) {

		String sql = "SELECT _id, ht, bt, data1, data2, data4, time, timem FROM records where _id = " + record + " limit 1";
		return database.rawQuery(sql, null);

	}

	/**
	 * loaded pages on: 0 gives the first 50, and otherwise the rows after the row with _id loaded
	 * in the chosen order (rows with equal sort values follow _id upwards). Example: sorting 0,
	 * loaded=120 and s="milk" give the rows after 120 by _id that match "%milk%", 50 at most.
	 */
	public Cursor GetLastRecords(Integer loaded, String s, String t) {

		String orderBy = "";
		String condition = "";
		String[] args = null;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		int sortind = pref.getInt("sorting", 0); 

		switch (sortind) {
		case 0:
		default:
			orderBy = "ORDER BY _id";
			break;
		case 1:
			orderBy = "ORDER BY data2";
			break;
		case 2:
			orderBy = "ORDER BY timem";
			break;
		case 3:
			orderBy = "ORDER BY time";
			break;

		}
		// the sort column, and the rows that follow the row loaded in its order
		String column = orderBy.substring(9);
		// ?1 appears three times but is bound once to loaded. With the DESC order, "after" means a
		// smaller sort value, or an equal one with a larger _id. If row loaded no longer exists,
		// the subqueries give NULL and no row matches.
		String after = "(" + column + " < (SELECT " + column + " FROM records WHERE _id = ?1) OR (" + column + " = (SELECT " + column + " FROM records WHERE _id = ?1) AND _id > ?1))";

		if (loaded > 0) {
			condition = "WHERE";
			args = new String[] { String.valueOf(loaded) };
		}
		if (s.length() > 0) {
			// search text is bound as arguments, not pasted into the SQL
			String pattern = "%" + s + "%";
			// In SQLite the plain ? marks after ?1 take numbers 2 and 3, so the args order is
			// loaded, pattern, pattern; without ?1 they are 1 and 2.
			args = (loaded > 0) ? new String[] { String.valueOf(loaded), pattern, pattern } : new String[] { pattern, pattern };
			// A condition already holding "WHERE" means the paging clause is present, so the
			// search needs AND.
			if (condition.length() > 1) {
				s = "AND (ht LIKE ? OR bt LIKE ?)";
			} else {
				s = "(ht LIKE ? OR bt LIKE ?)";
			}
			condition = "WHERE";
		}
		// With loaded 0 and no search this becomes "... FROM records ORDER BY _id DESC, _id limit
		// 50".
		String sql = "SELECT _id, ht, bt, data1, data2, data3, data4, time FROM records " + condition + " " + ((loaded > 0) ? after : "") + " " + s + " " + orderBy + " DESC, _id limit 50";
		return database.rawQuery(sql, args);

	}

	public void deleteRecord(Integer _id) {
		database.delete("records", "_id" + " = " + _id, null);
	}

	public void deleteAllRecords() {
		// Autoincrement ids are positive, so every row matches.
		database.delete("records", "_id" + " > " + -1, null);
	}

	void DeleteRecursive(File fileOrDirectory) {
		// Children are deleted first, because File.delete fails on a directory that is not empty.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();
	}

	public ContentValues createContentValues(String 
			qty, String branchNumber, String qty2) {
		ContentValues values = new ContentValues();
		return values;
	}

}
