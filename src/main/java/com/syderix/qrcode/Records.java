/*
 * Wraps one SQLite database, opened by name, that holds a scan_history table of _id, scan_data and
 * time. The constructor opens the database and creates the table if it is absent. The other
 * methods insert, update, delete or query rows on that handle until close is called.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Records extends Activity {

	public String time="time",scan_data="scan_data";

	class Row{
		 public long _Id;
		 public String scan_data;
		 public Integer  time;
	}

	   private static final int DATABASE_VERSION = 1;
		/**
		 * "if not exists" lets the constructor run on an existing database without an error.
		 */
		private static final String DATABASE_CREATE = "create table if not exists scan_history(_id integer primary key autoincrement, " +
		"scan_data text not null,"+
				 "time text not null"+
				");";

		private static final String DATABASE_NAME = "RALOCO";
		private static final String DATABASE_TABLE = "scan_history";
	    private SQLiteDatabase db;
	    
	    public Records(Context ctx) 
	    {
	    		db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null); 	        
	        db.execSQL(DATABASE_CREATE);
		}
	    
	    /**
	     * Takes a Context as a second parameter, so it does not override Activity.onCreate; it
	     * only reopens the database into db.
	     */
	    public void onCreate(Bundle savedInstanceState, Context context) 
	    {   
	    		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null); 
	    }
	    
	    public void createDb(Context context){
	    		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null); 
	    }
	    
	    public void close() 
	    {
	        db.close();
	    }
	    
	    //---insert a row into the database---
	    public void createRow(String scan_data1, Integer time1) 
	    {
	        ContentValues initialValues = new ContentValues();
	        initialValues.put("scan_data", scan_data1);
	        // time1 is an Integer, but the column is declared text, so SQLite's type affinity
	        // stores it as text.
	        initialValues.put("time", time1);
	        db.insert(DATABASE_TABLE, null, initialValues);
	    }
	    
	  //---deletes a particular row---
	    public void deleteRow(long rowIndex) 
	    {
	        // The id is a long concatenated into the where clause, so it needs no quoting. An id
	        // with no matching row leaves the table unchanged.
	        db.delete(DATABASE_TABLE, "_id=" + rowIndex, null);
	    }
	  //---updates a row---
	    public void updateRow(long rowIndex, String scan_data1, String time1) 
	    {
	        ContentValues args = new ContentValues();
	        args.put("scan_data", scan_data1);
	        args.put("time", time1);
	        db.update(DATABASE_TABLE, args, "_id=" + rowIndex, null);
	    }
	    
	    public Cursor GetAllRows() 
	    {
	    try {
	        return db.query(DATABASE_TABLE, new String[] {
	        		
				"_id",
				"scan_data",
				"time"
	        		}, null, null, null, null, null);
	    } catch (SQLException sqle) {
	        // A query failure yields null rather than a cursor, so callers must check for null.
	        return null;
	    }
	    }


}
