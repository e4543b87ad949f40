/*
 * Receives a call's result on success, or its error code and message.
 */
package com.talnodex.base.callback;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
