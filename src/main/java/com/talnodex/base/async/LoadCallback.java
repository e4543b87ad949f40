package com.talnodex.base.async;

/**
 * Receives, on the main thread, what an {@link AsyncLoader} task returned.
 */
public interface LoadCallback<T> {

    void onResult(T result);
}
