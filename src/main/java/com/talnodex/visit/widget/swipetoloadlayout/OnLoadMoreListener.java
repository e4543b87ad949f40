package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * Told by SwipeToLoadLayout when the list is pulled up, or scrolled to its end, to load the next
 * page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
