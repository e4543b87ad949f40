/*
 * Searches projects by keyword for a progress view. loadData shows the loading state, runs the
 * repo fetch on the background executor, then posts the list back to the main thread, where
 * loading is hidden and results are shown. filter calls the same repo directly on the caller's
 * thread. Each presenter creates its own OnlineSelectProjectRepoImpl.
 */
package com.talnodex.hqcrm.projectsearch;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.hqcrm.ui.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class OnlineProjectSearchPresenter extends MvpPresenter<ProgressView> {

    public interface ProjectSearchRepo {

       List<ProjectOnlineBean> fetchProjects(String keyword);


       ArrayList<ProjectOnlineBean> filterProjects(String keyword);

    }

    private final ProjectSearchRepo repo = new OnlineSelectProjectRepoImpl();


    public void loadData(String keyword) {
        getView().showLoading();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the view is only touched after the result is posted
                // to the main thread.
                final List<? extends BaseOnlineBean> list = repo.fetchProjects(keyword);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(list);
                    }
                });
            }
        });
    }


    private void showResult(List<? extends BaseOnlineBean> list) {
        getView().hideLoading();
        // The wildcard list is cast to List<BaseOnlineBean> unchecked; every element is a
        // BaseOnlineBean, so reading from it holds.
        getView().showResults((List<BaseOnlineBean>) list);
    }


    /**
     * Synchronous: runs on the caller's thread, unlike loadData.
     */
    public ArrayList<? extends BaseOnlineBean> filter(String keyword) {
        return this.repo.filterProjects(keyword);
    }
}
