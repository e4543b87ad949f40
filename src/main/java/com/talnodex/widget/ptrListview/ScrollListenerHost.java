package com.talnodex.widget.ptrListview;

/**
 * A page whose fragments follow its scrolling header; a host keeps the listener in one of the two
 * forms.
 */
public interface ScrollListenerHost {

    default void setScrollListener(ScrollListener listener) {
    }

    default void setScrollListener(PtrScrollListener listener) {
    }
}
