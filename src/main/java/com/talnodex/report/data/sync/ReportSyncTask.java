package com.talnodex.report.data.sync;

import android.os.AsyncTask;

import com.talnodex.util.UserSettingsUploadAndSaveUtil;

/**
 * Sends the user's settings kept on the device to the server when it asks for them.
 */
public class ReportSyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        UserSettingsUploadAndSaveUtil.uploadSettings();
    }
}
