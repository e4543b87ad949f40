package com.talnodex.ent_plugin.page.market;

import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.data.entity.PluginBanner;

import java.util.List;

/**
 * The market screen's contract: what its presenter asks of the screen and what the screen asks of
 * its presenter.
 */
public interface GoalDetailView {

    interface PluginMarketView {
        void showLoading();

        void hideLoading();

        void showBanners(List<PluginBanner> banners);

        void showToast(String msg);

        void showConnectionFailure();

        void showIndustries(List<Industry> industries);

        void openPluginDetail(String pluginId);

        void openPlugin(String url);
    }

    interface Presenter {
        void loadData();

        void onBannerClick(PluginBanner data);
    }
}
