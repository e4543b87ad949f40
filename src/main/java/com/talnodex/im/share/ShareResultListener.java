package com.talnodex.im.share;

/** Told how a share ended. */
public interface ShareResultListener {

    void onSuccess();

    void onFailure(int resultCode, String message);
}
