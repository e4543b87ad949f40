package com.talnodex.base.http.callback;

/**
 * The outcome of a request: the parsed answer, or the HTTP status and a message.
 */
public interface HttpCallback<T> {

    void onSuccess(int statusCode, T data);

    void onFailure(int statusCode, String message);
}
