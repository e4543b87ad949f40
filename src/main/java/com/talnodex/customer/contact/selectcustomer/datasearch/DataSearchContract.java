package com.talnodex.customer.contact.selectcustomer.datasearch;

import java.util.List;

/**
 * Pairs a presenter that searches, pages and handles selections with a view that shows results,
 * the empty state, toasts and the load-more footer.
 */
public interface DataSearchContract {

    interface DataSearchPresenter {

        void search(String keyword);

        void loadMore();

        void onItemSelected(DataSearchItem item);

    }

    interface DataSearchView {

        void showEmpty();

        void showResults(List<DataSearchItem> dataList);

        void showToast(String content);

        void setLoadMoreEnabled(boolean isEnabled);

        void hideLoadMore();

    }

}
