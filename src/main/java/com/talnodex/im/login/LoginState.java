package com.talnodex.im.login;

/**
 * The state of the chat login: in progress, logged in, or failed.
 */
public enum LoginState {
    LOADING,
    SUCCESS,
    FAILURE
}
