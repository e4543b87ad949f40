/*
 * Defines the two sides of the search screen: the presenter takes search, pull-to-refresh and
 * load-more requests, and the view receives loading, data, paging and error updates back.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.ent_plugin.data.entity.Plugin;

import java.util.List;

public interface PluginSearchContract {

    interface View2 {

        void showLoading();

        void hideLoading();

        void showData(List<Plugin> items);

        void showToast(String text);

        void showError();

        void stopRefresh();

        void setLoadMoreEnabled(boolean enabled);

        void hideLoadMore();

        void appendData(List<Plugin> items);

    }

    interface Presenter {

        void search(String keyword);

        void refresh();

        void loadMore();

    }
}
