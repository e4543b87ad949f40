/*
 * Stores each invited phone number, with its name, in the invited_contact table of the
 * DatabaseHelper database, and reads the numbers back as a set; both methods go through
 * database(), which makes the table first.
 */
package com.talnodex.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ContactRecord;
import com.talnodex.util.db.DatabaseHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone contacts that were invited, kept in the common database so that the invite list
 * marks them as invited next time.
 */
public class PhoneContactDao {

    private static final String TABLE = "invited_contact";

    private SQLiteDatabase database() {
        SQLiteDatabase db = DatabaseHelper.getInstance(SOSApplication.getAppContext()).getWritableDatabase();
        // Run on every call, so whichever method comes first on a fresh database finds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (PHONE TEXT PRIMARY KEY, NAME TEXT)");
        return db;
    }

    public void save(ContactRecord record) {
        ContentValues values = new ContentValues();
        values.put("PHONE", record.getPhone());
        values.put("NAME", record.getName());
        // PHONE is the primary key, so inviting a number again keeps one row, holding the latest
        // name.
        database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The numbers of every invited contact. */
    public Set<String> getInvitedPhones() {
        Set<String> phones = new HashSet<>();
        Cursor cursor = database().query(TABLE, new String[]{"PHONE"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Only PHONE is selected, hence column 0.
                phones.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return phones;
    }
}
