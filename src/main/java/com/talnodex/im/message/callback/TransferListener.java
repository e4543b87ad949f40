package com.talnodex.im.message.callback;

/**
 * Told how the transfer of a message's attachment goes: started, its progress (0 to 100), done
 * with the local file, or failed.
 */
public interface TransferListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess(String localPath);

    void onError(String error);
}
