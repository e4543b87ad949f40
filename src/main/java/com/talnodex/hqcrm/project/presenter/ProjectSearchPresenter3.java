/*
 * Runs a keyword search limited to a department and pages through the results 20 at a time.
 * search() requests page 1 and replaces the view's results, and loadMore() derives the next page
 * from the count the view already shows and appends to it. Both build the request with
 * searchRemote(), run it on an io thread, show a loader on subscribe, delay the result by 500 ms,
 * and hide the loader on completion or error. Each result also passes its parsed total record
 * count to the view.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

/**
 * 搜索结果列表
 *
 */

public class ProjectSearchPresenter3 extends BasePresenter<ProjectSearchPresenter3.ProjectSearchView>{

    public interface ProjectSearchView {
        void showLoading2();
        void showResults(List<NamedCodeItem> records, int total);
        void setTotal(int total);
        void appendResults(List<NamedCodeItem> records, int total);
        int getCurrentCount();
        void showLoadMoreError(String message);
        void hideLoading3();
        void finishSave();
    }

    /**
     * Implemented by ProjectListRepo; search returns one page together with the total record count
     * as a string.
     */
    public interface ProjectSearchRepo {
        ProjectSearchResult.PageResult search(String keyword, String buddyId, String curDepartment, int page, int pageSize) throws CrmServerException;
        void saveKeyword(String input);
    }

    private static final String LOG_TAG = ProjectSearchPresenter3.class.getSimpleName();
    private ProjectSearchRepo repo = new ProjectListRepo();
    /**
     * Page size for both the first search and loadMore(), and the divisor when loadMore() works
     * out the next page.
     */
    private int pageSize = 20;

    public void search(String keyword, String buddyId, String curDepartment) {
        AppLogger.log(LOG_TAG, "input keyword:" + keyword + "============" + curDepartment);
        // Always starts from page 1, so a new search replaces what the view shows.
        searchRemote(keyword, buddyId, curDepartment, 1, pageSize)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribeConsumer())
                .doOnComplete(completeAction())
                .subscribe(resultConsumer(), errorConsumer());
    }

    private Action completeAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // Runs after the result has reached the view, for both search() and loadMore().
                getView().hideLoading3();
                getView().finishSave();
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Hides the loader and reports the message for a failure of either request.
                getView().hideLoading3();
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

    private Consumer<Subscription> subscribeConsumer() {
        return new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showLoading2();
            }
        };
    }

    public Consumer<ProjectSearchResult.PageResult> resultConsumer() {
        return new Consumer<ProjectSearchResult.PageResult>() {
            @Override
            public void accept(ProjectSearchResult.PageResult r) throws Exception {
                AppLogger.log(LOG_TAG, "search has result:");
                // recordCount arrives as a string; if it is not a number, parseInt throws inside
                // this consumer and RxJava hands that to errorConsumer, so no results are shown.
                int total = Integer.parseInt(r.getRecordCount());
                // setTotal is called before showResults so the view already has the total when the
                // records arrive.
                getView().setTotal(total);
                getView().showResults(r.getRecords(), total);
            }
        };
    }

    /**
     * Builds the request lazily; the repository is called only when the returned Flowable is
     * subscribed.
     */
    public Flowable<ProjectSearchResult.PageResult> searchRemote(final String keyword, final String buddyId, final String curDepartment, final int page, final int pageSize) {
        return RxHelper.createFlowable(new FlowableOnSubscribe<ProjectSearchResult.PageResult>() {
            @Override
            public void subscribe(FlowableEmitter<ProjectSearchResult.PageResult> emitter) throws Exception {
                try {
                    // A cancelled subscriber gets neither a value nor completion, and the
                    // repository is not called.
                    if (!emitter.isCancelled()) {
                        AppLogger.log(LOG_TAG, "real search:" + keyword + "============" + curDepartment);
                        emitter.onNext(repo.search(keyword, buddyId, curDepartment, page, pageSize));
                        emitter.onComplete();
                    }
                } catch (CrmServerException e) {
                    // Only CrmServerException is routed to onError here.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    public void saveKeyword(String input) {
        // Delegates to the repository on the caller's thread.
        repo.saveKeyword(input);
    }

    public void loadMore(final String keyword, final String buddyId, final String curDepartment) {
        // The view reports the number of records already shown: 40 / 20 + 1 = 3. A
        // short last page such as 45 also yields 3, so that page is requested again.
        int page = getView().getCurrentCount() / pageSize + 1;
        // Uses the same delay, loader and completion handling as search(), but the result is
        // appended instead of replacing the list.
        searchRemote(keyword, buddyId, curDepartment, page, pageSize)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscribeConsumer())
                .doOnComplete(completeAction())
                .subscribe(new Consumer<ProjectSearchResult.PageResult>() {
                    @Override
                    public void accept(ProjectSearchResult.PageResult r) throws Exception {
                        AppLogger.log(LOG_TAG, "search has result:");
                        // Parsed the same way as in resultConsumer(); a non-numeric count ends in
                        // errorConsumer.
                        int total = Integer.parseInt(r.getRecordCount());
                        getView().setTotal(total);
                        getView().appendResults(r.getRecords(), total);
                    }
                }, errorConsumer());
    }
}
