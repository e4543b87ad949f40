/*
 * Keeps records of one type in a two-column SQLite table, with the id as primary key and the
 * record's Gson JSON as text. Every call first gets the writable database and creates the table if
 * it is missing, so no setup call has to come first. Save replaces any row with the same id, and
 * get and all turn the stored JSON back into objects of the given class.
 */
package com.talnodex.im.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.db.DatabaseHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of the common database that keeps chat records by id, each as its JSON form: the
 * groups, drafts and per-user settings of the chat.
 */
public class JsonTable<T> {

    private static final Gson GSON = new Gson();

    private final Context context;
    private final String table;
    private final Class<T> type;

    public JsonTable(Context context, String table, Class<T> type) {
        // A null context falls back to the application context; the customer message Dao passes
        // null.
        this.context = context != null ? context : SOSApplication.getAppContext();
        this.table = table;
        this.type = type;
    }

    private SQLiteDatabase database() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // The table name is joined into the SQL text, so it must be a valid SQL identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (ID TEXT PRIMARY KEY, JSON TEXT)");
        return db;
    }

    public void save(String id, T record) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("JSON", GSON.toJson(record));
        database().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(String id) {
        return database().delete(table, "ID = ?", new String[]{id});
    }

    public T get(String id) {
        Cursor cursor = database().query(table, new String[]{"JSON"}, "ID = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every record by its id, in the order they were first saved. */
    public Map<String, T> all() {
        Map<String, T> records = new LinkedHashMap<>();
        // Rows come in rowid order. A replacing save deletes the old row and inserts a new one, so
        // a record saved again is usually listed after the records not saved since.
        Cursor cursor = database().query(table, new String[]{"ID", "JSON"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                records.put(cursor.getString(0), GSON.fromJson(cursor.getString(1), type));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
