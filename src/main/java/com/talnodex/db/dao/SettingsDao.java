package com.talnodex.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.SettingEntity;
import com.talnodex.storage.DbHandler;

/**
 * The settings kept in the table setting of the user's local database, one value per key, such
 * as the time of the last sync of a kind of data.
 */
public class SettingsDao extends DbHandler {

    private static final String TABLE = "setting";

    public SettingsDao() {
        super(SOSApplication.getAppContext());
        mDbOperator.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (settingKey TEXT PRIMARY KEY, settingValue TEXT)");
    }

    public void save(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("settingKey", key);
        values.put("settingValue", value);
        mDbOperator.replace(TABLE, null, values);
    }

    public void save(String key, long value) {
        save(key, String.valueOf(value));
    }

    public void saveLong(String key, long value) {
        save(key, value);
    }

    /** The setting of the key, or null when none is stored. */
    public SettingEntity find(String key) {
        Cursor c = mDbOperator.query(TABLE, new String[]{"settingValue"}, "settingKey = ?", new String[]{key},
                null, null, null);
        try {
            return c.moveToFirst() ? new SettingEntity(key, c.getString(0)) : null;
        } finally {
            c.close();
        }
    }
}
