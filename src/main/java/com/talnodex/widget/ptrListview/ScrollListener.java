package com.talnodex.widget.ptrListview;

/**
 * Told how far a page's scrolling header has moved.
 */
public interface ScrollListener {
    void onScroll(int offset);
}
