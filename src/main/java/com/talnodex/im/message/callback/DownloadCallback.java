package com.talnodex.im.message.callback;

/**
 * Told whether a download (or a save of a downloaded file) worked.
 */
public interface DownloadCallback {

    void onSuccess();

    void onFailure();
}
