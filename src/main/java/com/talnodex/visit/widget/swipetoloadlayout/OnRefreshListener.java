package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * Told by SwipeToLoadLayout when the list is pulled down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
