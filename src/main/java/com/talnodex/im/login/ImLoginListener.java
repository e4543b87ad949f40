package com.talnodex.im.login;

/**
 * Told how a chat login ended.
 */
public interface ImLoginListener {

    void onSuccess();

    void onFailure();
}
