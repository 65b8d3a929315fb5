/*
 * Stores a personal income and expense ledger in a local SQLite database: dated transactions in
 * TRANS, scheduled entries in REMINDERLIST, and lookup lists of categories and payment modes.
 * SQLiteOpenHelper creates the four tables when the file is first opened and rebuilds TRANS when
 * the version rises. Most write and aggregate methods open the helper's shared database, do their
 * work, then call close(). Methods that return a Cursor leave the database open so the caller can
 * read it. Transaction and reminder rows are addressed by SQLite's implicit rowid, and
 * saveToTransaction turns a reminder into a transaction by copying its row.
 */
package com.example.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseConnection extends SQLiteOpenHelper {

    /**
     * Passed to the superclass as the schema version; raising it makes SQLiteOpenHelper call
     * onUpgrade on the next open of an existing file.
     */
    public static int DATABASE_VERSION = 1;
    /**
     * Set only by the one-argument constructor; the four-argument constructor leaves it null.
     */
    Context myContext;
    public static String DATABASE = "dailyexpense.db";
    private SQLiteDatabase database;

    /**
     * Concatenated into SQL text; several queries below name the same table as the literal trans,
     * which matches because SQLite table names are case-insensitive.
     */
    public static String TRANSACTION_TABLE = "TRANS";
    public static String REMINDER = "REMINDERLIST";


    public DatabaseConnection(Context context) {
        this(context, DATABASE, null, DATABASE_VERSION);
        myContext = context;
    }

    public DatabaseConnection(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        // The name, factory and version arguments are ignored; every instance opens the same file
        // at DATABASE_VERSION.
        super(context, DATABASE, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // The id columns are declared int primary key, not INTEGER PRIMARY KEY, so they are not
        // aliases for rowid; the inserts in this class supply no id, and rows are found by rowid
        // instead.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TRANSACTION_TABLE
                + " (id int primary key,amount integer,category text,tdate datetime,"
                + "ttime time,desc text,pay_mode text,type text);");

        database.execSQL("CREATE TABLE IF NOT EXISTS " + REMINDER
                + "(amount int,title text,desc text,transDate date,transTime time,category text"
                + ",pay_mode text,type text);");

        // IF NOT EXISTS lets onUpgrade call this again after dropping only TRANS without failing
        // on the tables that remain.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "CATEGORY "
                + " (id int primary key,category text);");

        database.execSQL("CREATE TABLE IF NOT EXISTS " + "PAYMODE "
                + " (id int primary key,pay_mode text);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // On an upgrade only TRANS is dropped and recreated, so its rows are lost while reminders,
        // categories and payment modes are kept.
        if (newVersion > oldVersion) {
            database.execSQL("DROP TABLE " + TRANSACTION_TABLE);
            onCreate(database);
        }
    }

    /*************
     * Database Operations
     ***********/

    public void saveTransaction(int amount, String category,
                                String transdate, String transtime, String desc,
                                String paymode, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("amount", amount);
        contentValues.put("category", category);
        contentValues.put("tdate", transdate);
        contentValues.put("ttime", transtime);
        contentValues.put("desc", desc);
        contentValues.put("pay_mode", paymode);
        contentValues.put("type", type);

        // The second argument is the column SQLite would set to NULL if contentValues were empty;
        // here every column is filled.
        getWritableDatabase().insert(TRANSACTION_TABLE, "desc",
                contentValues);
        close();
    }

    public long saveToTransaction(int rowId) {
        // Reads the reminder by rowid; if none matches, nothing is inserted and 0 is returned.
        Cursor c = getReadableDatabase().rawQuery("select * from " + REMINDER + " where rowID=" + rowId, null);
        long tid = 0;
        if (c.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("amount", c.getInt(c.getColumnIndex("amount")));
            contentValues.put("category", c.getString(c.getColumnIndex("category")));
            // Reminder columns transDate and transTime map to tdate and ttime; the reminder's
            // title is not copied.
            contentValues.put("tdate", c.getString(c.getColumnIndex("transDate")));
            contentValues.put("ttime", c.getString(c.getColumnIndex("transTime")));
            contentValues.put("desc", c.getString(c.getColumnIndex("desc")));
            contentValues.put("pay_mode", c.getString(c.getColumnIndex("pay_mode")));
            contentValues.put("type", c.getString(c.getColumnIndex("type")));

            // insert returns the new row's rowid, or -1 if the insert fails.
            tid = getWritableDatabase().insert(TRANSACTION_TABLE, "desc",
                    contentValues);
            close();
        }
        c.close();
        return tid;
    }

    public void updateTransaction(int amount, String category, String transdate, String time, String desc, String paymode, int id) {

        // amount and id are ints, so concatenating them yields plain numbers; the text fields are
        // bound to the ? placeholders in order. The type column is not changed.
        String q = "update " + TRANSACTION_TABLE + " set amount=" + amount + ",category=?,tdate=?,ttime=?,desc=?," +
                "pay_mode=? where rowid=" + id;
        getWritableDatabase().execSQL(q, new Object[]{category, transdate, time, desc, paymode});
        close();
    }

    public Cursor getTransactions() {
        return getReadableDatabase().rawQuery("SELECT * FROM "
                + TRANSACTION_TABLE, null);
    }

    public Cursor getTransactionById(int id) {
        return getReadableDatabase().rawQuery("select * from " + TRANSACTION_TABLE + " where rowid=" + id, null);
    }

    public Cursor getNotificationById(int id) {
        return getReadableDatabase().rawQuery("select * from " + REMINDER + " where rowid=" + id, null);
    }

    public void deleteTransaction(int id) {
        getWritableDatabase().execSQL("delete from " + TRANSACTION_TABLE + " where rowid=" + id);
        close();
    }

    public void deleteNotification(int id) {
        getWritableDatabase().execSQL("delete from " + REMINDER + " where rowid=" + id);
        close();
    }

    public Cursor getAll(String Type) {
        // Newest rows come first because rowid grows with each insert. String.valueOf on a null
        // Type binds the text "null".
        return getReadableDatabase().rawQuery("SELECT rowid ,id as _id,category," +
                "tdate,desc,amount,type FROM " + TRANSACTION_TABLE + " where type=? order by rowid desc",
                new String[]{String.valueOf(Type)});
    }

    public int getCredit() {
        int i = 0;
        // SUM yields NULL when no income row exists; Android's SQLite cursor reads that as 0
        // through getInt. Totals beyond the int range are truncated by getInt.
        String q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE TYPE='income'";
        Cursor c = getWritableDatabase().rawQuery(q, null);
        c.moveToFirst();
        i = c.getInt(0);
        c.close();
        close();
        return i;
    }

    public int getCreditByColumn(String col_name, String col_value) {
        int i = 0;
        String q = "";
        // For "month", strftime('%m') returns a two-digit month, so col_value must be zero-padded:
        // "03" matches March, "3" matches nothing. Any other col_name is inserted into the SQL as
        // a column name.
        if (col_name.equals("month"))
            q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE strftime('%m',tdate)=? and TYPE='income'";
        else
            q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE " + col_name + "=? and TYPE='income'";

        Cursor c = getWritableDatabase().rawQuery(q, new String[]{String.valueOf(col_value)});
        c.moveToFirst();
        i = c.getInt(0);
        c.close();
        close();
        return i;
    }

    public int getDeditByColumn(String col_name, String col_value) {
        int i = 0;
        String q = "";
        // Same query shape as getCreditByColumn, but it sums rows whose type is 'expense'.
        if (col_name.equals("month"))
            q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE strftime('%m',tdate)=? and TYPE='expense'";
        else
            q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE " + col_name + "=? and TYPE='expense'";

        Cursor c = getWritableDatabase().rawQuery(q, new String[]{String.valueOf(col_value)});
        c.moveToFirst();
        i = c.getInt(0);
        c.close();
        close();
        return i;
    }

    public int getDebit() {
        int i = 0;
        String q = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE TYPE='expense'";
        Cursor c = getWritableDatabase().rawQuery(q, null);
        c.moveToFirst();
        i = c.getInt(0);
        c.close();
        close();
        return i;
    }

    public boolean addCategory(String category) {
        boolean res = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", category);
        Cursor c = getReadableDatabase().rawQuery("select category from CATEGORY where category=?",
                new String[]{String.valueOf(category)});
        // The check is an exact, case-sensitive text match, so "Food" and "food" are both stored;
        // a repeat of the same text returns false and inserts nothing.
        if (c.getCount() == 0) {
            getWritableDatabase().insert("CATEGORY", "category", contentValues);
            res = true;
        } else
            res = false;
        close();
        c.close();

        return res;
    }

    public boolean addPaymode(String paymode) {
        boolean res = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("pay_mode", paymode);
        Cursor c = getReadableDatabase().rawQuery("select pay_mode from PAYMODE where pay_mode=?",
                new String[]{String.valueOf(paymode)});
        // Same check-then-insert rule as addCategory, applied to payment modes.
        if (c.getCount() == 0) {
            getWritableDatabase().insert("PAYMODE", "pay_mode", contentValues);
            res = true;
        } else
            res = false;
        close();
        c.close();
        return res;
    }

    public String[] getCategories() {
        String[] cList = null;
        Cursor c = getReadableDatabase().rawQuery("select * from category", null);
        // With an empty table the result is null rather than an empty array, so callers must test
        // for null.
        if (c.moveToFirst()) {
            int i = 0;
            cList = new String[c.getCount()];
            do {
                cList[i++] = c.getString(c.getColumnIndex("category"));
            } while (c.moveToNext());
        }
        c.close();
        return cList;
    }

    public Cursor getAllCategories() {
        // id is renamed _id, the column name Android's CursorAdapter requires.
        return getReadableDatabase().rawQuery("select id as _id ,category from category", null);
    }

    public Cursor getAllPaymodes() {
        return getReadableDatabase().rawQuery("select id as _id ,pay_mode from paymode", null);
    }


    public String[] getPaymodes() {
        String[] pList = null;
        Cursor c = getReadableDatabase().rawQuery("select * from paymode", null);
        if (c.moveToFirst()) {
            int i = 0;
            pList = new String[c.getCount()];
            do {
                pList[i++] = c.getString(c.getColumnIndex("pay_mode"));
            } while (c.moveToNext());
        }
        c.close();
        return pList;
    }


    public Cursor getFilterList(String ColName, String Type) {
        String q = "";
        // The "month" branch lists each distinct two-digit month once, with no ORDER BY; "tdate"
        // lists dates newest first; any other column is listed in ascending order.
        if (ColName.equals("month"))
            q = "select strftime('%m',tdate) as month" +
                    " from trans where type=?" +
                    " group by  strftime('%m',tdate);";
        else if (ColName.equals("tdate"))
            q = "select " + ColName + " from trans where type=? " +
                    " group by " + ColName + " order by " + ColName + " desc";
        else
            q = "select " + ColName + " from trans where type=? " +
                    " group by " + ColName + " order by " + ColName;

        return getReadableDatabase().rawQuery(q, new String[]{String.valueOf(Type)});
    }

    public Cursor getFilteredTrasaction(String col, String val, String type) {

        String q = "";
        // "month" compares the two-digit month of tdate across all years; otherwise col names a
        // column compared directly with val.
        if (col.equals("month"))
            q = "select rowid, id as _id,category,tdate,desc,amount,type from"
                    + " " + TRANSACTION_TABLE + " where strftime('%m',tdate)=? and type=?";
        else
            q = "select rowid, id as _id,category,tdate,desc,amount,type from" + " " + TRANSACTION_TABLE + " where " + col + "=? and type=?";
        return getReadableDatabase().rawQuery(q, new String[]{String.valueOf(val), String.valueOf(type)});
    }

    public Cursor getCurrentYear_MonthTransaction(String mon, String type) {

        // date() with no arguments is today's date in UTC. With mon "03", this returns March rows
        // of the current year with the given type.
        String q = "select rowid, id as _id,category,tdate,desc,amount,type from"
                + " " + TRANSACTION_TABLE + " where strftime('%Y',tdate)=strftime('%Y',date()) and strftime('%m',tdate)=? and type=?";

        return getReadableDatabase().rawQuery(q, new String[]{String.valueOf(mon), String.valueOf(type)});
    }

    /*************** Reminder *************/

    public long addReminder(int amount, String title, String desc, String date, String time, String category, String paymode, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("amount", amount);
        contentValues.put("title", title);
        contentValues.put("desc", desc);
        contentValues.put("transDate", date);
        contentValues.put("transTime", time);
        contentValues.put("category", category);
        contentValues.put("pay_mode", paymode);
        contentValues.put("type", type);
        // Returns the reminder's rowid, or -1 on failure; that rowid is what saveToTransaction,
        // getNotificationById and deleteNotification take. The database is left open.
        return getWritableDatabase().insert(REMINDER, "title", contentValues);
    }

    /*********** End Reminder Db Operations ***************/

    public long getLastInsertId() {
        // The highest rowid is taken as the latest transaction; an empty table returns 0.
        String q = "SELECT rowID from " + TRANSACTION_TABLE + " order by rowID DESC limit 1";
        Cursor cursor = getWritableDatabase().rawQuery(q, null);
        long x = 0;
        if (cursor != null && cursor.moveToFirst()) {
            x = cursor.getLong(0);
        }
        close();
        cursor.close();
        return x;
    }


    public long getLastIncome() {
        // The latest income is the income row with the highest rowid; with no income rows the
        // result stays 0.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT amount FROM trans where type='income' order by rowid desc limit 1", null);
        long s = 0;
        if (cursor.moveToFirst())
            s = cursor.getInt(0);
        close();
        cursor.close();
        return s;
    }

    public long getLastExpense() {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT amount FROM trans where type='expense' order by rowid desc limit 1", null);
        long s = 0;
        if (cursor.moveToFirst())
            s = cursor.getInt(0);
        close();
        cursor.close();
        return s;
    }

    public long getLastMonthIncome() {
        // Covers the current calendar month so far, not the previous month, both bounds in local
        // time. The comparison is textual; the lower bound is a bare date so that a tdate stored
        // as "YYYY-MM-DD" on the 1st falls in range.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT sum(amount) FROM trans WHERE type='income' and tdate BETWEEN date('now', 'localtime', 'start of month') AND datetime('now', 'localtime')", null);
        long s = 0;
        // A month with no income gives a NULL sum, which getInt reads as 0.
        if (cursor.moveToFirst())
            s = cursor.getInt(0);
        close();
        cursor.close();
        return s;

    }

    public long getLastMonthExpense() {
        // Same current-month window as getLastMonthIncome, summing expense rows.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT sum(amount) FROM trans WHERE type='expense' and tdate BETWEEN date('now', 'localtime', 'start of month') AND datetime('now', 'localtime')", null);
        long s = 0;
        if (cursor.moveToFirst())
            s = cursor.getInt(0);
        close();
        cursor.close();
        return s;
    }


    public Cursor getMonths() {
        // Lists each month that has any transaction once, for income and expense together and
        // across all years.
        return getReadableDatabase().rawQuery("select strftime('%m',tdate) as month from trans group by  strftime('%m',tdate);", null);
    }
}
