/*
 * Receives the data of a successful call, or its error code and message.
 */
package com.talnodex.base.callback;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
