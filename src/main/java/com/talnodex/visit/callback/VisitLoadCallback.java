/*
 * Signals that a load completed, started or failed, without carrying any data.
 */
package com.talnodex.visit.callback;

/**
 * 数据加载回调
 */
public interface VisitLoadCallback {
    void onLoadComplete();

    void onLoadStart();

    void onLoadFailed();
}
