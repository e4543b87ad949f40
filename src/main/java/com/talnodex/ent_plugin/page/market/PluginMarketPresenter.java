/*
 * Loads the plugin market's banners and industries from the plugin repository, passes them to the
 * attached view, and maps banner clicks to the view's navigation. loadData shows the loading
 * dialog, then submits two independent background tasks; each callback posts its result to the
 * main thread, where it hides the dialog and updates the view. The two loads can finish in either
 * order, and the first to finish hides the dialog. Banners are collected into a list this
 * presenter owns and clears before each load.
 */
package com.talnodex.ent_plugin.page.market;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.PluginBanner;
import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件市场页面Presenter
 *
 */
public class PluginMarketPresenter extends MvpPresenter<GoalDetailView.PluginMarketView>
        implements GoalDetailView.Presenter {
    //  data
    private final List<PluginBanner> banners;
    /**
     * Built in the constructor from the application context rather than from the view.
     */
    private final PluginDataSource dataRepository;

    public PluginMarketPresenter(GoalDetailView.PluginMarketView view) {
        // The view is attached before any load, so getView() returns it inside the callbacks.
        attach(view);
        this.dataRepository = new PluginRepository(SOSApplication.getAppContext());
        this.banners = new ArrayList<>();
    }

    @Override
    public void loadData() {
        getView().showLoading();
        // Cleared before the new request, so repeated loads do not append to the old banners.
        banners.clear();

        // banner
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.loadBanners(new DataCallback<List<PluginBanner>>() {
                    @Override
                    public void onSuccess(final List<PluginBanner> values) {
                        if (values != null) {
                            // A null result leaves the list empty, which the view shows as the
                            // empty state.
                            banners.addAll(values);
                        }
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Passes this presenter's own list; when it holds more than one
                                // banner, the view pads it in place for looping.
                                getView().showBanners(banners);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                // A failed banner load marks the banner area as a connection
                                // failure, while a failed industry load below only shows the
                                // toast.
                                getView().showConnectionFailure();
                            }
                        });
                    }
                });
            }
        });

        // 行业列表
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.loadIndustries(new DataCallback<List<Industry>>() {
                    @Override
                    public void onSuccess(final List<Industry> values) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showIndustries(values);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBannerClick(PluginBanner data) {
        // Null and type 1 are ignored, type 2 opens the plugin's detail page by id, type 3
        // launches the banner's URL, and any other type does nothing.
        if (data == null || data.getBannerType() == 1) {
            // ignore
        } else if (data.getBannerType() == 2) {
            getView().openPluginDetail(data.getPluginId());
        } else if (data.getBannerType() == 3) {
            getView().openPlugin(data.getUrl());
        }
    }
}
