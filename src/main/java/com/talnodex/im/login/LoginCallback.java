package com.talnodex.im.login;

/**
 * Hears how the next chat login ends.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure();
}
