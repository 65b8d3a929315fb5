package com.syderix.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Call open() before any query, since database stays null until then.
 */
public class DataBaseAdapter {

    private Context context;
    private DBHelper dbHelper;
    private SQLiteDatabase database;

    public DataBaseAdapter(Context c) {
        this.context = c;
        
    }

    /**
     * Opens connection to the database
     * @return this adapter
     * @throws SQLException if unable to open connection to the database
     */
    public DataBaseAdapter open() throws SQLException {
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * closes connection to the database
     */
    public void close() {
        dbHelper.close();
    }
    
    /*to fetch the data from scan_history 
    * returns cursor 
    *@return
    * */
    
    public Cursor fetchAllScanHistory(){
    	String[] columns = new String[] {"_id","scan_data","time"};
    	return database.query("scan_history", columns, null, null, null, null, null);
    }


    /**
     * used to delete the given table
     * @param tablename - name of the table to be deleted
     */
    public void deleteTable(String tablename){
        database.execSQL
                ("drop table if exists "+tablename+";");
    }

    /**
     * used to create a table with the given sql statement
     * @param createTableStatement - sql statement to create a table
     */
    public void createIndividualTable(String createTableStatement){
        database.execSQL(createTableStatement);
    }

    public ContentValues createContentValues(String scan_data, String data1, String data2) {
        ContentValues values = new ContentValues();
        return values;
    }
    /**
     * add row to the table
     * @param scan_data
     * @param time
     * @param data1
     * @param data2 
     */
    public void createRow(String scan_data, Long time, String data1, Integer data2 ) {
    	//scan_data text not null,data1 text null,data2 integer not null,"time text not null
        ContentValues initialValues = new ContentValues();
        initialValues.put("scan_data", scan_data);
        initialValues.put("time", time);
        initialValues.put("data1", data1);
        initialValues.put("data2", data2);
        // Keeps about the newest 100 scans. Example: max _id 250 deletes ids below 150, leaving
        // 101 rows. Autoincrement ids are never reused, so id order follows insert order.
        database.insert("scan_history", null, initialValues);

        // Находим максимальный ID в таблице
        Cursor cursor = database.rawQuery("SELECT MAX(_id) AS max_id FROM scan_history", null);
        int maxId = 0;
        if (cursor.moveToFirst()) {
            do {
                maxId = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Удаляем записи с _id меньше maxId - 100
        int lastId = maxId - 100;
        database.delete("scan_history", "_id < " + lastId, null);
    }
    
    /**
     * returns the scan history row with the given id
     * @param rowId id of the row
     * @return
     */
    public Cursor GetRow(Integer rowId) {
        String where = "SELECT * FROM scan_history WHERE _id" + " = " + rowId + " limit 100";
        return database.rawQuery(where,null);

    }
    
    
 public Cursor SearchRow(String scan_data) {
        // Returns the newest row whose scan_data matches exactly, or an empty cursor.
        String where = "SELECT _id FROM scan_history WHERE scan_data = ? ORDER BY time DESC limit 1";
        return database.rawQuery(where, new String[]{String.valueOf(scan_data)});

    }
 
 public Cursor GetRowLast() {
	 // The two most recent scans by time.
	 String where = "SELECT * FROM scan_history ORDER BY time DESC limit 2";
     return database.rawQuery(where,null);

 }
    
 public void deleteScans(){
     database.delete("scan_history", null, null);
 }
 
 
 public Cursor getSettings(){
	 String where = "SELECT * FROM settings WHERE _id" + " = " + 1;
     return database.rawQuery(where,null);
 }
 
 /**
  * settings has no unique key, so each call adds another row with _id 1.
  */
 public void insertSettings(){
	 ContentValues initialValues = new ContentValues();
	 initialValues.put("data", MainActivity.settings);
	 initialValues.put("_id", 1);
     database.insert("settings", null, initialValues);	
}
 
 public void updateSettings(){
	 ContentValues initialValues = new ContentValues();
	 // The stored value is MainActivity.settings followed by twenty more colon-separated fields.
	 initialValues.put("data", MainActivity.settings +"0:1:0:1:0:1:0:1:0:0:0:0:0:0:0:0:0:0:0:0");
	 database.update("settings", initialValues, "_id" + "=" +1, null);
}
 
//update row information
 public void updateScan_data(Integer id, String scan_data, Long time) {
	 ContentValues initialValues= new ContentValues();
	 initialValues.put("time", time);
     database.update("scan_history", initialValues, "_id" + "= '" +id+"' ", null);
 }
 

	  /*
	   *Returns the rows whose data1 contains the given text
	   *@return cursor
	   */
	  public Cursor GetAllRows(String query) {
	     // Substring match on data1, newest first, at most 100 rows. Returns null on SQLException,
	     // so callers must check.
	     String where = "SELECT * FROM scan_history WHERE data1 LIKE ? ORDER BY time DESC limit 100";
	     try{
	    	     return database.rawQuery(where, new String[]{"%"+ query +"%"});
	     }catch (SQLException E){
	    	 return null;
	     }
	     
	 }

   
    
    
}
