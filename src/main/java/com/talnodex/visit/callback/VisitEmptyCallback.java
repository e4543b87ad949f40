/*
 * Signals an empty result, plus when loading starts or fails.
 */
package com.talnodex.visit.callback;

/**
 * 数据为空回调
 */
public interface VisitEmptyCallback {
    void onEmpty();

    void onLoadStart();

    void onLoadFailed();
}
