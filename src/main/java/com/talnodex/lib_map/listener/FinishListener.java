package com.talnodex.lib_map.listener;

/**
 * Told when a map operation that may take a while, such as switching the provider, is done.
 */
public interface FinishListener {

    void onFinish();

    /** Told when the operation failed; the map stays as it was. */
    default void onError(int code, String message) {
    }
}
