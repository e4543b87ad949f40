package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * A page with pull-to-refresh whose host can turn the refresh gesture on and off, e.g. while the
 * host's own header is scrolled.
 */
public interface SwipeToLoadCallback {

    void setRefreshEnabled(boolean enabled);
}
