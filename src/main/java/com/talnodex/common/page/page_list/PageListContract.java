package com.talnodex.common.page.page_list;

import java.util.List;

/**
 * A paged list: the presenter loads pages, the view shows them.
 */
public interface PageListContract {

    interface Presenter {

        /**
         * Loads the list from its start, showing the loading indicator.
         */
        void loadFirstPage();

        /**
         * Reloads the list from its start after the user pulled it down.
         */
        void refreshPage();

        void loadNextPage();
    }

    interface View2<T> {

        /**
         * Shows these rows instead of the ones shown.
         */
        void showFirstPage(List<T> items);

        void appendPage(List<T> items);

        void setLoadMoreEnabled(boolean enabled);

        void setRefreshing(boolean refreshing);

        void showError(String message);
    }
}
