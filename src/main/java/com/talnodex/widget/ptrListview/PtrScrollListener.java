package com.talnodex.widget.ptrListview;

/**
 * Told how far a page's scrolling header has moved, under the name some pages use.
 */
public interface PtrScrollListener {
    void onScrolled(int offset);
}
