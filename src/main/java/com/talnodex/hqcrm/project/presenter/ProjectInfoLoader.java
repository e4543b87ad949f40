/*
 * Fetches a project's statistics summary and hands it to a view. The id goes into the request to
 * projectWorkContentUrl as "projectId", and the answer is read as StatisticsSummary through a Gson
 * TypeToken. The result reaches showProject on the main thread, with null on any error, so the
 * view must handle null.
 */
package com.talnodex.hqcrm.project.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.repo.entity.StatisticsSummary;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ProjectInfoLoader {

    public interface ProjectInfoView {
        void showProject(StatisticsSummary summary);
    }

    private ProjectInfoView view;

    public ProjectInfoLoader(ProjectInfoView view) {
        this.view = view;
    }

    public void loadProject(String id) {
        RequestParams params = RequestParamsBuilder
                .create()
                .put("projectId", id)
                .build();

        // The empty anonymous TypeToken subclass captures StatisticsSummary as the type the answer
        // is parsed into.
        CrmRequests.observeType(CrmUrls.projectWorkContentUrl(), params,
                new TypeToken<StatisticsSummary>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatisticsSummary>() {
                    @Override
                    public void accept(StatisticsSummary summary) throws Exception {
                        view.showProject(summary);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // null is the only failure signal; the error itself is not passed on.
                        view.showProject(null);
                    }
                });
    }
}
