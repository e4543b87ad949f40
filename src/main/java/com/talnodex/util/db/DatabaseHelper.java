package com.talnodex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One SQLite database of the app, opened by name: the common database by default, or a named one
 * such as the area database. The area table (m60_areas: code, name, parent code and level of each
 * province, city and district) is made when missing, so an area database that has not been filled
 * yet reads as empty. v30_ref_customer_employee keeps the customers the user follows on the
 * device, each by the id employee code + customer code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String COMMON_DATABASE = "common.db";
    private static final int VERSION = 1;
    private static final Map<String, DatabaseHelper> INSTANCES = new HashMap<>();

    private final Context application;

    private DatabaseHelper(Context context, String name) {
        super(context.getApplicationContext(), name, null, VERSION);
        application = context.getApplicationContext();
    }

    public static DatabaseHelper getInstance(Context context) {
        return getInstance(context, COMMON_DATABASE);
    }

    public static synchronized DatabaseHelper getInstance(Context context, String name) {
        DatabaseHelper helper = INSTANCES.get(name);
        // a new application (a new process) opens its own files
        if (helper == null || helper.application != context.getApplicationContext()) {
            helper = new DatabaseHelper(context, name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS m60_areas (CODE TEXT PRIMARY KEY, NAME TEXT, PARENT_CODE TEXT, LEVELS INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS v30_md_ent_dictionary (id TEXT, code TEXT, text TEXT, order_num INTEGER, parentCode TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS v30_ref_customer_employee (id TEXT PRIMARY KEY)");
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** Adds a row; returns its row id, or -1 when it could not be added. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /** Changes the rows the where clause selects; returns how many were changed. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /** Deletes the rows the where clause selects; returns how many were deleted. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
