package com.talnodex.lib_map.listener;

/**
 * Told when a map operation that may take a while, such as switching the provider, is done.
 */
public interface FinishListener {

    void onFinish();
}
