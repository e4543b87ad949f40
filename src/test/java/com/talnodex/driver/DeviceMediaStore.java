package com.talnodex.driver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The device's media store (its gallery), which Robolectric lacks: the start command's gallery
 * step enters pictures in it, and the app's own pickers query it as they query a device's (each
 * media table by its address, e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI).
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, uri TEXT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, date_added INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        SQLiteQueryBuilder table = new SQLiteQueryBuilder();
        table.setTables("media");
        table.appendWhere("uri = ");
        table.appendWhereEscapeString(uri.toString());
        return table.query(db, projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("uri", uri.toString());
        return ContentUris.withAppendedId(uri, db.insert("media", null, row));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
