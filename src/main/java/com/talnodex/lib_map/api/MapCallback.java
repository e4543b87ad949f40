package com.talnodex.lib_map.api;

/**
 * The answer of a map service request: a result, or an error code with a message.
 */
public interface MapCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
