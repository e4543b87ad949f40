package com.talnodex.im.message.callback;

/**
 * Tells whether revoking a sent message worked.
 */
public interface RevokeCallback {

    void onSuccess();

    void onFailure();
}
