/*
 * Pages through a project's follow-up work records, pageSize at a time, formatting each record's
 * time before the view sees it. loadFirstPage asks for page 1 and replaces the list. loadNextPage
 * works out the next page from how many records the view already holds and appends. Both run
 * loadPage on the io scheduler and send its single page to the view on the main thread, together
 * with the record count for the load-more state. Both keep their subscription in one
 * CompositeDisposable that detachView clears.
 */
package com.talnodex.hqcrm.project.presenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2.WorkRecord;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;

import java.util.List;

public class ProjectFollowListPresenter extends BasePresenter<ProjectFollowListPresenter.ProjectFollowListView>{

    private static final String TAG = ProjectFollowListPresenter.class.getSimpleName();

    public interface ProjectFollowListView {
        void showItems(List<WorkRecord> records);
        void appendItems(List<WorkRecord> records);
        int getCurrentCount();
        void updateLoadMoreState(String totalCount);
        void showToast(String msg);
    }

    /**
     * Used both as the requested page size and as the divisor in loadNextPage, so the two stay in
     * step if it changes.
     */
    private int pageSize = 20;
    private ProjectDetailRepo repository = new ProjectDetailRepo();
    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadFirstPage(final String projectId) {
        disposables.add(loadPage(projectId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordPage2>() {
                    @Override
                    public void accept(RecordPage2 recordPage) throws Exception {
                        // Replaces whatever the view showed, then passes the total record count on
                        // as text.
                        getView().showItems(recordPage.getRecords());
                        getView().updateLoadMoreState(recordPage.getRecordCount());
                    }
                }, createErrorConsumer()));
    }

    /**
     * clear, unlike dispose, leaves the container usable, so loads started after a later attach
     * can still be added to it.
     */
    @Override
    public void detachView() {
        // Pages still in flight are dropped with the view, so no answer reaches the left screen.
        disposables.clear();
        super.detachView();
    }

    /**
     * Fetches one 1-based page and emits exactly one RecordPage2, then completes. An empty page is
     * emitted as it came, with its count, and a null result emits a fresh RecordPage2 instead of an
     * error, so the success consumer still runs when there is nothing to show.
     */
    private Flowable loadPage(final String projectId, final int page) {
        return RxHelper.create(new FlowableOnSubscribe<RecordPage2>() {
            @Override
            public void subscribe(FlowableEmitter<RecordPage2> e) throws Exception {
                try {
                    RecordPage2 recordPage = repository.getPagedRecords(projectId, page, pageSize);
                    // A null page, a null list and an empty list all go to the else branch without
                    // any formatting.
                    if (recordPage != null
                            && recordPage.getRecords() != null
                            && recordPage.getRecords().size() > 0) {
                        //先将时间格式化
                        List<WorkRecord> records = recordPage.getRecords();
                        // Each record gets its time text from the pattern below and is marked to
                        // show its detail.
                        for (WorkRecord record : records) {
                            record.setTimeText(DensityUtils.formatTime(record.getTime(), "MM月dd日 HH:mm"));
                            record.setShowDetail(true);
                        }
                        recordPage.setRecords(records);
                        e.onNext(recordPage);
                    } else {
                        e.onNext(recordPage != null ? recordPage : new RecordPage2());
                    }
                    e.onComplete();
                } catch (Exception ex) {
                    // Logged here, then passed on so the error consumer shows it as a toast.
                    AppLogger.error(TAG, ex.getMessage());
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        };
    }

    public void loadNextPage(final String projectId) {
        // Integer division: with 40 records held, 40 / 20 + 1 = 3, so page 3 is fetched. With none
        // held it is page 1, and 45 also gives page 3.
        int nextPage = (getView().getCurrentCount() / pageSize) + 1;
        disposables.add(loadPage(projectId, nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordPage2>() {
                    @Override
                    public void accept(RecordPage2 recordPage) throws Exception {
                        // Appends rather than replaces, then refreshes the load-more state from
                        // the new count.
                        getView().appendItems(recordPage.getRecords());
                        getView().updateLoadMoreState(recordPage.getRecordCount());
                    }
                }, createErrorConsumer()));
    }
}
