/*
 * Runs a keyword search that returns one page of six results and manages the search-history list.
 * search() builds the request with searchRemote() and subscribes on an io thread, showing a loader
 * on subscribe, delivering the result after a 500 ms delay, and hiding the loader on completion or
 * error. History is read in the background, while clearing it and saving a keyword call the
 * repository on the caller's thread.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

/**
 * 搜索与搜索历史
 *
 */

public class ProjectSearchHintPresenter extends BasePresenter<ProjectSearchHintPresenter.ProjectSearchHintView>{

    public interface ProjectSearchHintView {
        void showLoading2();
        void showResult(ProjectSearchResult r);
        void showLoadMoreError(String message);
        void showHistory(List<String> history);
        void hideLoading3();
        void finishSave();
    }

    /**
     * Implemented by ProjectListRepo, which this presenter creates itself.
     */
    public interface ProjectSearchHintRepo {
        ProjectSearchResult search(String keyword, String buddyId, int page, int pageSize) throws CrmServerException;
        void saveKeyword(String input);
        List<String> loadSearchHistory();
        void clearSearchHistory();
    }

    private static final String LOG_TAG = ProjectSearchHintPresenter.class.getSimpleName();
    private ProjectSearchHintRepo repo = new ProjectListRepo();
    /**
     * Each search asks only for page 1 with this many results.
     */
    private int pageSize = 6;

    public void search(String keyword, String buddyId) {
        AppLogger.log(LOG_TAG, "input keyword:" + keyword);
        // The 500 ms delay holds the result and completion back before they reach the view;
        // doOnSubscribe shows the loader as soon as the chain is subscribed.
        searchRemote(keyword, buddyId, 1, pageSize)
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
                // Runs after the result has been shown.
                getView().hideLoading3();
                getView().finishSave();
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Hides the loader before reporting the failure; loadHistory() reuses this
                // consumer, so a history failure also hides the loader.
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

    /**
     * Public so callers can attach it to their own searchRemote() chains.
     */
    public Consumer<ProjectSearchResult> resultConsumer() {
        return new Consumer<ProjectSearchResult>() {
            @Override
            public void accept(ProjectSearchResult r) throws Exception {
                AppLogger.log(LOG_TAG, "search has result:");
                getView().showResult(r);
            }
        };
    }

    /**
     * Builds the request without starting it; the repository is called only when the returned
     * Flowable is subscribed.
     */
    public Flowable<ProjectSearchResult> searchRemote(final String keyword, final String buddyId, final int page, final int pageSize) {
        return RxHelper.createFlowable(new FlowableOnSubscribe<ProjectSearchResult>() {
            @Override
            public void subscribe(FlowableEmitter<ProjectSearchResult> emitter) throws Exception {
                try {
                    // Skips the repository call if the subscriber has already cancelled, so no
                    // value or completion is emitted then.
                    if (!emitter.isCancelled()) {
                        AppLogger.log(LOG_TAG, "real search:" + keyword);
                        emitter.onNext(repo.search(keyword, buddyId, page, pageSize));
                        emitter.onComplete();
                    }
                } catch (CrmServerException e) {
                    // Only CrmServerException is turned into an error here.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST);
    }


    public void loadHistory() {
        // Reads the stored keywords off the main thread and passes them to showHistory; failures
        // go to the shared error consumer.
        RxHelper.createFlowable(new FlowableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(FlowableEmitter<List<String>> emitter) throws Exception {
                try {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(repo.loadSearchHistory());
                        emitter.onComplete();
                    }
                } catch (CrmServerException e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> r) throws Exception {
                        getView().showHistory(r);
                    }
                }, errorConsumer());
    }

    public void clearHistory() {
        // Runs on the caller's thread; the view is then given an empty list directly instead of
        // reloading the history.
        repo.clearSearchHistory();
        getView().showHistory(new ArrayList<String>());
    }

    public void saveKeyword(String input) {
        // Delegates straight to the repository on the caller's thread.
        repo.saveKeyword(input);
    }
}
