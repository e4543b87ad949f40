package com.talnodex.base.callback;

/**
 * Receives the answer of a request, whatever its outcome; a failed request answers null.
 */
public interface ResponseCallback<T> {

    void onResult(T result);
}
