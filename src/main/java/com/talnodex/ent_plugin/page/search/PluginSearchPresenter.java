/*
 * Runs plugin searches for the search screen, page by page, with 20 results per page. search
 * starts a new keyword at page 1, refresh reloads page 1 of the current keyword, and loadMore
 * fetches the next page. Each one submits the load to a background executor and posts view updates
 * back to the main thread. The page counter, keyword and accumulated item list are shared by all
 * three, so a load-more depends on the page left by the last successful load.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginSearchPresenter extends MvpPresenter<PluginSearchContract.View2>
        implements PluginSearchContract.Presenter {

    private final PluginSearchDataSource source;
    private final List<Plugin> items;
    private final int pageSize = 20;
    private int page;
    private String keyword;

    public PluginSearchPresenter(PluginSearchContract.View2 view, PluginSearchDataSource dataSource) {
        attach(view);
        source = dataSource;
        items = new ArrayList<>();
    }

    @Override
    public void search(final String keyword) {
        // The page and keyword are stored before loading so that refresh and loadMore can reuse
        // them later. items is emptied at once, so a failed search leaves no old results in it.
        page = 1;
        this.keyword = keyword;
        items.clear();
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                source.load(keyword, page, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(List<Plugin> data) {
                        // page now names the next page to fetch: after page 1 succeeds it is 2,
                        // which loadMore then requests.
                        page += 1;
                        if (data != null) {
                            items.addAll(data);
                        }
                        // A full page means more may follow: 20 results enable load more, and 13
                        // disable it.
                        final boolean hasMore = CollectionUtils.size(data) >= pageSize;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // The view gets the whole accumulated list, which the adapter
                                // copies.
                                getView().showData(items);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String error) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(error);
                                // A failed new search switches the screen to the connection
                                // failure status, unlike refresh and load-more failures.
                                getView().showError();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void refresh() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Refresh always loads page 1 of the last keyword, and shows no loading dialog
                // because the list's refresh indicator is ended by stopRefresh.
                source.load(keyword, 1, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(List<Plugin> data) {
                        // Page 1 was just loaded, so the next page is set to 2 directly, and the
                        // old items are replaced rather than added to.
                        page = 2;
                        items.clear();
                        if (data != null) {
                            items.addAll(data);
                        }
                        final boolean hasMore = CollectionUtils.size(data) >= pageSize;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                getView().showData(items);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String error) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefresh();
                                getView().showToast(error);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This uses the page left by the last successful load; after a failure page is
                // unchanged, so the next attempt asks for the same page.
                source.load(keyword, page, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(final List<Plugin> data) {
                        page += 1;
                        if (data != null) {
                            items.addAll(data);
                        }
                        final boolean hasMore = CollectionUtils.size(data) >= pageSize;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().setLoadMoreEnabled(hasMore);
                                // Only this page is passed on, because the adapter already holds
                                // the earlier rows.
                                getView().appendData(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String error) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().showToast(error);
                            }
                        });
                    }
                });
            }
        });
    }
}
