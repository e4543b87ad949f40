package com.talnodex.plugin.webview;

import android.view.View;

/**
 * What a screen that embeds a web page is told about it: the page starts and finishes loading,
 * is ready, and is closed.
 */
public interface WebViewCallback {

    void onLoadStart();

    void onLoadFinish();

    View getLoadingView();

    /**
     * Whether the screen is still shown, so that it may be told anything.
     */
    boolean isHostAdded();

    void onPageReady();

    void onPageClose();
}
