package com.talnodex.upload;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.talnodex.base.BackgroundExecutor;

/**
 * Sends a block of settings to the server (com.talnodex.sync.SettingUploader) off the main thread;
 * a refusal or failure is reported to the callback.
 */
public class SettingUploader extends com.talnodex.sync.SettingUploader {

    /** Upload error code: the server did not accept the block. */
    public static final int ERROR_UPLOAD_FAILED = 1;

    public interface UploadCallback {

        void onBridgeError(int errorId, String signature, String message);
    }

    private UploadCallback callback;

    public SettingUploader(Context context) {
        super(context);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the upload and returns at once (true: started); a refusal reaches the callback.
     */
    @Override
    public boolean upload(final String url, final String settingType, final RequestParams params) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                boolean success = SettingUploader.super.upload(url, settingType, params);
                if (!success && callback != null) {
                    callback.onBridgeError(ERROR_UPLOAD_FAILED, settingType, url);
                }
            }
        });
        return true;
    }
}
