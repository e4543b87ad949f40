/*
 * Drives the manage centre's list of installed plugins. A PluginFilter holds the sort order and
 * the industry code, and a page counter marks the next page to fetch. Repository calls run on
 * BackgroundExecutor and their results are posted to the view on the main thread. loadData fills
 * the sort and industry menus and then asks for page 1. Selecting a menu option, an activity
 * result or refresh reloads from page 1, while loadMore asks for the page after the last one
 * loaded.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The manage centre's list: the enterprise's installed plugins in the chosen sort order and
 * industry (the first industry option is all of them), a page at a time.
 */
public class PluginCenterPresenter extends MvpPresenter<PluginCenterContract.View2>
        implements PluginCenterContract.Presenter {

    /**
     * Also the threshold for load-more: a page with fewer items than this is taken as the last
     * one.
     */
    private static final int PAGE_SIZE = 20;

    private final PluginDataSource repository;
    /**
     * Starts on the INSTALL sort with no industry code, which means all industries.
     */
    private final PluginFilter filter = new PluginFilter(PluginFilter.SortOrder.INSTALL);
    /**
     * Industries in the order of the industry menu, without its leading all-industries option;
     * selectIndustryOption indexes into it with an offset of one.
     */
    private final List<Industry> industries = new ArrayList<>();
    /**
     * The next page loadMore will ask for; it only moves forward after a successful load.
     */
    private int page = 1;

    public PluginCenterPresenter(PluginCenterContract.View2 view) {
        attach(view);
        repository = new PluginRepository(SOSApplication.getAppContext());
    }

    @Override
    public void loadData() {
        // The sort menu is built from SortOrder.values(), so a menu index equals the enum ordinal,
        // and selectSortOption relies on this.
        PluginFilter.SortOrder[] orders = PluginFilter.SortOrder.values();
        String[] sortOptions = new String[orders.length];
        for (int i = 0; i < orders.length; i++) {
            sortOptions[i] = orders[i].getText();
        }
        getView().setSortOptions(sortOptions, filter.getSort().ordinal());
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadIndustries(new DataCallback<List<Industry>>() {
                    @Override
                    public void onSuccess(List<Industry> data) {
                        industries.clear();
                        if (data != null) {
                            industries.addAll(data);
                        }
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The menu is one longer than the list because slot 0 holds the
                                // all-industries option. For example, industries [A, B] give
                                // options [all, A, B].
                                String[] options = new String[industries.size() + 1];
                                options[0] = StringResolver.getString(R.string.quanbu);
                                for (int i = 0; i < industries.size(); i++) {
                                    options[i + 1] = industries.get(i).getName();
                                }
                                getView().setIndustryOptions(options, 0);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // The industry menu then offers only all industries.
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setIndustryOptions(new String[]{StringResolver.getString(R.string.quanbu)}, 0);
                            }
                        });
                    }
                });
                // Page 1 is requested right after loadIndustries is called on the same background
                // task; the list does not depend on the industry menu.
                loadPage(1);
            }
        });
    }

    @Override
    public void selectSortOption(int idx) {
        // idx must be a valid ordinal, which holds for indexes taken from the menu built in
        // loadData.
        PluginFilter.SortOrder order = PluginFilter.SortOrder.values()[idx];
        filter.setSort(order);
        getView().showSortLabel(order.getText());
        refresh();
    }

    @Override
    public void selectIndustryOption(int idx) {
        // Index 0 is the all-industries slot and clears the code. Any other index is shifted back
        // by one, so with [all, A, B] an index of 2 picks B.
        if (idx == 0) {
            filter.setIndustryCode(null);
            getView().showIndustryLabel(StringResolver.getString(R.string.quanbu));
        } else {
            Industry industry = industries.get(idx - 1);
            filter.setIndustryCode(industry.getId());
            getView().showIndustryLabel(industry.getName());
        }
        refresh();
    }

    @Override
    public void handleActivityResult(Intent data) {
        // The manager changed the plugin (alias, state or uninstall): the list is read again.
        refresh();
    }

    @Override
    public void loadMore() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Reads page on the background thread. After page 1 loads, page is 2; after a
                // failed load it is unchanged, so the next call retries the same page.
                loadPage(page);
            }
        });
    }

    @Override
    public void refresh() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Always page 1, so the view replaces its list instead of appending to it.
                loadPage(1);
            }
        });
    }

    /** Page 1 replaces the list, a later page is appended; the page advances only on success. */
    private void loadPage(final int pageIndex) {
        repository.loadInstalledPlugins(filter, pageIndex, PAGE_SIZE, new DataCallback<List<Plugin>>() {
            @Override
            public void onSuccess(final List<Plugin> plugins) {
                // Set before posting to the view, so a loadMore queued right after already sees
                // the next page number.
                page = pageIndex + 1;
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().stopRefreshing();
                        getView().hideLoadMoreFooter();
                        if (pageIndex == 1) {
                            getView().showPlugins(plugins);
                        } else {
                            getView().appendPlugins(plugins);
                        }
                        // For example, 20 results keep load-more on and 13 results turn it off.
                        getView().setLoadMoreEnabled(CollectionUtils.size(plugins) >= PAGE_SIZE);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().stopRefreshing();
                        getView().hideLoadMoreFooter();
                        // A failed first page replaces the list with the connection error view; a
                        // failed later page keeps the rows already shown and only shows a toast.
                        if (pageIndex == 1) {
                            getView().showConnectionError();
                        } else {
                            getView().showToast(errorMessage);
                        }
                    }
                });
            }
        });
    }
}
