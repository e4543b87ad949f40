package com.talnodex.deprecated._customer.view;

import com.talnodex.dao.News;

import java.util.List;

/**
 * The customer news screen. The presenter may call it from a background thread.
 */
public interface CustomerNewsView {

    void showLoading();

    void hideLoading();

    /** All news loaded so far; hasMore tells whether another page may follow. */
    void showNews(List<News> news, boolean hasMore);

    void showEmptyView();

    void hideEmptyView();

    void back();

    void openLink(String link);
}
