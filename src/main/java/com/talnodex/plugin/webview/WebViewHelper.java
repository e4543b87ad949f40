package com.talnodex.plugin.webview;

import android.view.View;

/**
 * Shows and hides the loading view of a screen that hosts a web page, while the screen is shown.
 */
public class WebViewHelper {

    private final WebViewCallback callback;

    public WebViewHelper(WebViewCallback callback) {
        this.callback = callback;
    }

    public void showLoading() {
        setLoadingVisible(true);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    private void setLoadingVisible(boolean visible) {
        if (!callback.isHostAdded()) {
            return;
        }
        View loadingView = callback.getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
