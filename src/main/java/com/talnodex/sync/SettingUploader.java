package com.talnodex.sync;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.talnodex.lib.http.HttpSyncClient;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.log.AppLogger;

/**
 * Sends a block of user settings to the server. The call is synchronous, so callers run it off
 * the main thread.
 */
public class SettingUploader {

    private final Context context;

    public SettingUploader(Context context) {
        this.context = context;
    }

    /**
     * Posts the parameters to url; settingType names the block in the log. Returns whether the
     * server accepted it.
     */
    public boolean upload(String url, String settingType, RequestParams params) {
        HttpResult<Object> result = new HttpSyncClient().postSync(url, params, Object.class);
        boolean success = result != null && result.isSuccess();
        AppLogger.debug("SettingUploader", settingType + " uploaded: " + success);
        return success;
    }
}
