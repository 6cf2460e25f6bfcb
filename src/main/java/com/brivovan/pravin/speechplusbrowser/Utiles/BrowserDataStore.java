/*
 * SQLite helper for a single Bookmarks table with an autoincrement ID, a title and a url, at
 * schema version 1. getBookmarks returns a cursor over all rows. The add and remove methods each
 * open the database, write, close it, and report whether a row changed.
 */
package com.brivovan.pravin.speechplusbrowser.Utiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrowserDataStore extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "Bookmarks";
    public static final String DB_NAME = "BrowserData.db";
    public static final String ID = "ID";
    public static final String TITLE = "title";
    public static final String URL = "url";

    public BrowserDataStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The literal column names must match TITLE and URL, which are the keys used for inserts
        // and deletes.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT , title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public Cursor getBookmarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns this cursor and must close it. Unlike the add and remove methods, this
        // method leaves the database open so the cursor stays readable.
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME, null);
        return cursor;

    }

    public boolean addBookmark(String title, String url) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, title);
        contentValues.put(URL, url);
        long result = sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
        // insert returns -1 on failure and the new row ID otherwise.
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean removeBookmark(String title) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Deletes every row whose title matches exactly, so duplicate titles all go together. The
        // result is the number of rows removed, and the method returns true when at least one was
        // removed.
        long result = sqLiteDatabase.delete(TABLE_NAME, "title=?", new String[]{title});
        sqLiteDatabase.close();
        if (result == 0) {
            return false;
        } else {
            return true;
        }
    }
}
