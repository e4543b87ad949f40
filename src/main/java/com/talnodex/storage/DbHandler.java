package com.talnodex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnodex.template.Config;

/**
 * Base of the handlers that keep the user's local records (business photos, plug-in records) in
 * the user's own database, and of the voice input that hands recognised text to a
 * {@link SpeechCallback}.
 */
public class DbHandler {

    /** Receives what a handler produced, e.g. the recognised text of a voice input. */
    public interface SpeechCallback {
        <T> void onMessage(T message);
    }

    private static final int DATABASE_VERSION = 1;

    protected final Context mContext;
    protected SpeechCallback mHandlerListener;
    protected SQLiteDatabase mDbOperator;

    public DbHandler(Context context) {
        this(context, null);
    }

    public DbHandler(Context context, SpeechCallback callback) {
        mContext = context;
        mHandlerListener = callback;
        mDbOperator = new LocalDatabase(context.getApplicationContext(), Config.getSosgpsDbName()).getWritableDatabase();
    }

    /** The user's local database with the tables of the handlers. */
    private static class LocalDatabase extends SQLiteOpenHelper {

        LocalDatabase(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS sosgps_photoMessage_tb (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " code TEXT, name TEXT, renderTime TEXT, off_line_identification TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS sosgps_photoMessage_tb_dl (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " description TEXT, category TEXT, picPath TEXT, picName TEXT, photo_msg_id INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS v40_plug_record (appid INTEGER PRIMARY KEY, appname TEXT,"
                    + " suiteid INTEGER, suitename TEXT, icon TEXT, desc TEXT, compaign TEXT, [index] TEXT,"
                    + " installtype INTEGER, apptype INTEGER, rpurl TEXT, vers INTEGER, urlpre TEXT, dlurl TEXT,"
                    + " checksum TEXT, cacheFileDownload INTEGER, hasSeen INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
