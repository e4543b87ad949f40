/*
 * Uploads the photos of one saved photo message in an AsyncTask. doInBackground reads the file
 * locations of that message's detail rows from the local database. It adds each existing file to
 * one multipart request and sends it with a blocking call. onPostExecute logs success or failure
 * with the record id. A record with no files left to add is never sent.
 */
package com.talnodex.userdefined.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.log.AppLogger;
import com.talnodex.template.Config;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads the photos of one saved business-photo record (the detail rows of
 * sosgps_photoMessage_tb_dl that point at it) to the server's upload call, in the background.
 * Photo files that no longer exist are left out; the outcome is logged under the task's title.
 */
public class PhotoUploadTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "PhotoUploadTask";

    private final Context context;
    private final long photoMessageId;
    private final String title;

    public PhotoUploadTask(Context context, long photoMessageId, String title) {
        // Keeps the application context, so the task holds no reference to the activity that
        // started it.
        this.context = context.getApplicationContext();
        this.photoMessageId = photoMessageId;
        this.title = title;
    }

    @Override
    protected Boolean doInBackground(Void... nothing) {
        RequestParams params = new RequestParams();
        int count = 0;
        // Opens the app's database read-only by path; the finally below closes it even when the
        // query fails.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(
                context.getDatabasePath(Config.getSosgpsDbName()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = database.query("sosgps_photoMessage_tb_dl", new String[]{"picPath", "picName"},
                    "photo_msg_id=?", new String[]{String.valueOf(photoMessageId)}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    // Each row stores the folder and the file name separately; they are joined
                    // into one path here.
                    File file = new File(cursor.getString(0), cursor.getString(1));
                    try {
                        // RequestParams.put throws FileNotFoundException for a missing file; count
                        // rises only on success, so the parts stay numbered file0, file1, ... with
                        // no gaps.
                        params.put("file" + count, file);
                        count++;
                    } catch (FileNotFoundException e) {
                        AppLogger.warn(TAG, title + ": missing photo " + file);
                    }
                }
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
        if (count == 0) {
            // Nothing to send (no rows, or every file missing) counts as a failed upload.
            return false;
        }
        HttpResult<String> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getMobileUploadUrl(), params, String.class);
        // Both the request itself and the server's own success flag must succeed.
        return result.isSuccess() && result.response != null && result.response.isSuccess();
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        // Runs on the main thread with the result of doInBackground.
        AppLogger.info(TAG, title + (uploaded ? ": uploaded record " : ": upload failed for record ") + photoMessageId);
    }
}
