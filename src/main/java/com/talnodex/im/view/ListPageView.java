package com.talnodex.im.view;

/**
 * A list page of the chat: whether it loads more pages, and going back to its top.
 */
public interface ListPageView {

    default boolean isLoadMoreEnabled() {
        return false;
    }

    default boolean isPagingEnabled() {
        return isLoadMoreEnabled();
    }

    void scrollToTop();
}
