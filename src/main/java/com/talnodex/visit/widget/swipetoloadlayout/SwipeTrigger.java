package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * The states a refresh header or load-more footer of SwipeToLoadLayout is told about while the
 * user drags it and while the layout refreshes or loads.
 */
public interface SwipeTrigger {

    void onPrepare();

    void onMove(int offset, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
