package com.talnodex.orgmenu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of the enterprise's organization: its units (departments) and employees. Each
 * row keeps the entity as JSON next to the columns it is looked up by.
 */
public class OrgDatabase extends SQLiteOpenHelper {

    static final String TABLE_EMPLOYEE = "employee";
    static final String TABLE_ORG = "org";

    private static final String NAME = "organization.db";
    private static final int VERSION = 1;

    public OrgDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EMPLOYEE + " (code TEXT PRIMARY KEY, uid TEXT, login_id TEXT,"
                + " org_code TEXT, data TEXT NOT NULL)");
        db.execSQL("CREATE INDEX employee_org ON " + TABLE_EMPLOYEE + " (org_code)");
        db.execSQL("CREATE TABLE " + TABLE_ORG + " (code TEXT PRIMARY KEY, parent_code TEXT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMPLOYEE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORG);
        onCreate(db);
    }
}
