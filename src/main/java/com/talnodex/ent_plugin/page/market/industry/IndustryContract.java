/*
 * Declares the contract between the plugin list screen and its presenter: the view methods that
 * show, append and hide plugins or status, and the presenter's load, refresh and loadMore.
 */
package com.talnodex.ent_plugin.page.market.industry;

import com.talnodex.ent_plugin.data.entity.Plugin;

import java.util.List;

public interface IndustryContract {

    interface View2 {
        void showPlugins(List<Plugin> plugins);
        void setLoadMoreEnabled(boolean enabled);
        void showToast(String message);
        void showConnectionError();
        void hideRefresh();
        void appendPlugins(List<Plugin> plugins);
        void hideLoadMore();
    }


    interface Presenter {
        void load();
        void refresh();
        void loadMore();
    }
}
