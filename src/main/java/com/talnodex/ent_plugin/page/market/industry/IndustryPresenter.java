/*
 * Loads one industry's plugins page by page from PluginRepository and passes them to the view.
 * Each request runs on the background executor, and the repository callbacks post their UI work to
 * the main thread, where the plugins list is changed and the view is updated. page holds the next
 * page to request: load and refresh fetch page 1, and loadMore fetches page and then advances it.
 * hasMore records whether the last page came back full, which decides whether load-more stays
 * enabled. firstPageLoaded lets load show the kept list again instead of fetching.
 */
package com.talnodex.ent_plugin.page.market.industry;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.page.market.PluginMarketHost;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业Presenter
 */
public class IndustryPresenter extends MvpPresenter<IndustryContract.View2> implements IndustryContract.Presenter {

    private final PluginRepository repository;
    /**
     * Every plugin loaded so far, in page order; refresh replaces it and loadMore extends it.
     */
    private final List<Plugin> plugins;
    private final String industryCode;
    /**
     * A page with fewer than 20 plugins is taken as the last one.
     */
    private final int pageSize = 20;
    private final PluginMarketHost host;
    /**
     * Next page number to request: 2 after the first page, 3 after one loadMore, and so on.
     */
    private int page;
    /**
     * Set on the first successful load and never cleared, so later load calls skip the request.
     */
    private boolean firstPageLoaded;
    /**
     * Whether the last page loaded was a full page.
     */
    private boolean hasMore;

    public IndustryPresenter(IndustryContract.View2 view, String industryCode, PluginMarketHost host) {
        attach(view);
        this.repository = new PluginRepository(SOSApplication.getAppContext());
        this.industryCode = industryCode;
        this.plugins = new ArrayList<>();
        this.host = host;
    }

    @Override
    public void load() {
        // Uses the result of the last page loaded. For example, a short last page keeps load-more
        // disabled.
        if (firstPageLoaded) {
            getView().showPlugins(plugins);
            getView().setLoadMoreEnabled(hasMore);
            return;
        }
        // A fresh load starts from page 1 with an empty list.
        page = 1;
        plugins.clear();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadPlugins(industryCode, page, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(final List<Plugin> list) {
                        firstPageLoaded = true;
                        // page was 1, so the next loadMore asks for page 2.
                        page++;
                        // Example: 20 items gives more = true; 13 items gives false, which
                        // disables load-more.
                        final boolean more = CollectionUtils.size(list) >= pageSize;

                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is changed and read on the main thread only.
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                                getView().showPlugins(plugins);
                                hasMore = more;
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The host sees the status code first; only codes it does not
                                // handle fall back to a toast and the connection-failure page.
                                boolean isHandled = host != null && host.handleStatusCode(code);
                                if (!isHandled) {
                                    getView().showToast(message);
                                    getView().showConnectionError();
                                }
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
                // Always asks for page 1, whatever page loadMore has reached, and replaces the
                // list on success.
                repository.loadPlugins(industryCode, 1, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(final List<Plugin> list) {
                        // Restarts paging so that the next loadMore fetches page 2 after the fresh
                        // first page.
                        page = 2;
                        final boolean more = CollectionUtils.size(list) >= pageSize;

                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The old list is cleared here on success rather than before the
                                // request, so it stays on screen until the new page arrives and is
                                // left as is on failure.
                                plugins.clear();
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                                getView().hideRefresh();
                                getView().showPlugins(plugins);
                                hasMore = more;
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The host's return value is not checked here, so the toast shows
                                // even for codes the host handles.
                                getView().hideRefresh();
                                getView().showToast(message);
                                if (host != null) {
                                    host.handleStatusCode(code);
                                }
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
                // page advances only in onSuccess, so a failed loadMore asks for the same page
                // next time.
                repository.loadPlugins(industryCode, page, pageSize, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(final List<Plugin> list) {
                        page++;
                        final boolean more = CollectionUtils.size(list) >= pageSize;

                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null) {
                                    plugins.addAll(list);
                                }
                                // Passes only the new batch so the adapter inserts it after the
                                // rows it already holds.
                                getView().appendPlugins(list);
                                getView().hideLoadMore();
                                hasMore = more;
                                // A short batch disables load-more, so no further page is
                                // requested.
                                getView().setLoadMoreEnabled(more);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                getView().showToast(message);
                                if (host != null) {
                                    host.handleStatusCode(code);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
