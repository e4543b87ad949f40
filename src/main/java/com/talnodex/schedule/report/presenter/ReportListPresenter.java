/*
 * Loads pages of plugin summaries for a PluginSelectView through a PluginRepository. loadList
 * keeps the page number in pageIndex, resetting it to 1 for a fresh load or advancing it for
 * load-more. It then fetches that page on BackgroundExecutor and returns the plugins or an error
 * message through postOnMainThread. The loadMore flag goes back with the plugins so the view can
 * append or replace.
 */
package com.talnodex.schedule.report.presenter;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.entity.PluginSummary;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.schedule.report.view.PluginSelectView;

import java.util.List;

public class ReportListPresenter extends MvpPresenter<PluginSelectView> {

    private PluginDataSource model;

    /**
     * Starts at 1, so refresh, load-more, load-more asks for pages 1, 2 and 3. A failed page is
     * not rolled back, so the next load-more moves on past it.
     */
    private int pageIndex = 1;

    public ReportListPresenter(PluginSelectView view) {
        this.attach(view);
        this.model = new PluginRepository(getActivity2());
    }

    public void loadList(final String executeId, final boolean loadMore, final String type) {
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The page number is taken when loadList is called, not when the background task
                // runs. The page size of 20 must stay in step with the full-page check in
                // AllPluginFragment.showPlugins.
                model.loadPlugins("SCHEDULE_EXE_WORK", UserInfo.getUserInfo().getEmpCode(), executeId, 20, page,
                        new DataCallback<List<PluginSummary>>() {
                            @Override
                            public void onSuccess(final List<PluginSummary> plugins) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // loadMore is passed back so the view knows whether to
                                        // append to its list or replace it.
                                        getView().showPlugins(plugins, loadMore);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errcode, final String errmsg) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The repository's error text goes to the view unchanged.
                                        getView().showMessage(errmsg);
                                    }
                                });
                            }
                        });
            }
        });
    }
}
