/*
 * Searches projects by name, a page at a time. doSearch starts a query at page 1 and replaces the
 * shown items, while setKeywordText requests the next page and appends it. Both read through
 * ProjectListRepo on an IO thread and share pageIndex, so a fresh search resets paging for later
 * page loads. Failures from either go to the same handler.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectOverview;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 项目名称搜索presenter
 */
public class ProjectSearchPresenter extends CRMSearchActivityPresenter<ProjectOverview> {

    private ProjectListRepo repo;
    /**
     * One-based page of the latest request; setKeywordText advances it before its query runs, even
     * if that query later fails.
     */
    private int pageIndex = 1;
    /**
     * The same page size is used for the first page and every later one.
     */
    private int pageSize = 10;

     public ProjectSearchPresenter(){
         repo = new ProjectListRepo();
     }
    @Override
    protected int getSearchType() {
        return 1;
    }

    @Override
    protected String getKeyword() {
        //返回搜索key
        return UserInfo.getUserInfo().getUid() + "ProjectNameSearch";//项目搜索识别key
    }

    @Override
    protected void doSearch(final String keyword) {
        // A new search always starts again from page 1. The page is taken before the callable
        // runs, so later changes to pageIndex do not affect this request.
        pageIndex = 1;
        final int page = pageIndex;
        Observable.fromCallable(new Callable<List<ProjectOverview>>() {
            @Override
            public List<ProjectOverview> call() throws Exception {
                return repo.queryProjectItems(keyword, page, pageSize);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProjectOverview>>() {
                    @Override
                    public void accept(@NonNull List<ProjectOverview> projects) throws Exception {
                        getView().showItems(projects, keyword);
                    }
                }, getSavedKeywords());
    }

    /**
     * Returns the error handler shared by both queries. It shows the message, then a result count
     * of 0 with a fixed resource string.
     */
    private Consumer<? super Throwable> getSavedKeywords() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().showResult(0, StringResolver.getString(R.string.fuwuqichuwentile));
            }
        };
    }

    /**
     * Loads the next page for the keyword: after doSearch sets page 1, the first call here
     * requests page 2 and appends its items.
     */
    @Override
    protected void setKeywordText(final String keyword) {
        pageIndex++;
        final int page = pageIndex;
        Observable.fromCallable(new Callable<List<ProjectOverview>>() {
            @Override
            public List<ProjectOverview> call() throws Exception {
                return repo.queryProjectItems(keyword, page, pageSize);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProjectOverview>>() {
                    @Override
                    public void accept(@NonNull List<ProjectOverview> projects) throws Exception {
                        getView().appendItems(projects, keyword);
                    }
                }, getSavedKeywords());
    }
}
