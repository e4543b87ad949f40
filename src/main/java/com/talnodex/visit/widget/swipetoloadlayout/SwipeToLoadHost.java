package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * A page with pull-to-refresh whose host may turn the pulling off, for example while the header
 * above the pages is not fully expanded.
 */
public interface SwipeToLoadHost {

    void setSwipeEnabled(boolean enabled);
}
