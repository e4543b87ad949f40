package com.talnodex.im.view;

/**
 * A list page that goes back to its first row when asked.
 */
public interface ScrollToTopView {
    void onRequestScrollTop();
}
