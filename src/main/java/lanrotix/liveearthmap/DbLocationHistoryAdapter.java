/*
 * Wraps a SQLite database that holds one table of saved locations (date, latitude, longitude,
 * address and a checkbox flag), with calls to insert, list newest-first, fetch or delete one row,
 * and clear all rows. open must be called first, because it creates the helper and the writable
 * handle that every other method uses, and close releases them.
 */
package lanrotix.liveearthmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbLocationHistoryAdapter {

    /**
     * Raising this value makes the helper's onUpgrade drop and recreate the table, which loses all
     * stored rows.
     */
    public static int dbversion = 1;
    private static final String DB_NAME = "favlocationdb";
    private static final String TAB_NAME = "locationhistory";
    private static final String DATE = "date";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lon";
    private static final String ADDRESS = "address";
    private static final String CHECKBOX = "checkbox";
    /**
     * CursorAdapter-based lists require a column with exactly this name.
     */
    private static final String ROW_ID = "_id";
    String CREATE_TABLE = "create table locations(date text not null,lat double not null,lon double not null,address text not null,checkbox boolean)";
    SQLiteDatabase db;
    private final Context c;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase sqlDb;

    public DbLocationHistoryAdapter(Context context) {
        this.c = context;

    }

    public DbLocationHistoryAdapter open() throws SQLException {
        dbHelper = new DatabaseHelper(c);
        sqlDb = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void InsertValues(String date, Double lat, Double lon, String add) {
        ContentValues cv = new ContentValues();
        cv.put(DATE, date);
        cv.put(LATITUDE, lat);
        cv.put(LONGITUDE, lon);
        cv.put(ADDRESS, add);
        // checkbox is not set here, so newly inserted rows store null in it.
        sqlDb.insert(TAB_NAME, null, cv);
    }

    public void delete(int _id) {
        // The id is an int, so the concatenated statement holds only digits; an id with no
        // matching row deletes nothing.
        sqlDb.execSQL("DELETE FROM " + TAB_NAME + " WHERE " + ROW_ID + "=" + _id);
    }

    public Cursor fetchAllData() {
        // Dates are stored as text, so DESC orders rows by string comparison of the stored date
        // strings; on an empty table moveToFirst fails, but the cursor is still returned.
        Cursor row = sqlDb.rawQuery("SELECT * FROM " + TAB_NAME + " ORDER BY " + DATE + " DESC", null);
        if (row != null) {
            row.moveToFirst();
        }
        return row;
    }

    public Cursor fetchSelectedRow(int _id) {

        // Unlike fetchAllData, this returns the cursor positioned before its first row.
        return sqlDb.rawQuery("SELECT * FROM " + TAB_NAME + " WHERE " + ROW_ID + "=" + _id, null);
    }

    public void deleteAll() {
        sqlDb.delete(TAB_NAME, null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, dbversion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs only when the database file is first created; AUTOINCREMENT keeps _id values
            // from being reused after deletes.
            db.execSQL("CREATE TABLE " + TAB_NAME + " (" + ROW_ID + " INTEGER PRIMARY KEY autoincrement," + DATE + " text not null," + LATITUDE + " double not null," + LONGITUDE + " double not null," + ADDRESS + " text not null, " + CHECKBOX + " boolean)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME);
            onCreate(db);
        }

    }

}
