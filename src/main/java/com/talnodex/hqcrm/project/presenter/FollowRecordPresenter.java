/*
 * Loads a project's follow-up sales records off the main thread and hands them to the view with
 * their times rewritten as dates. loadFollowRecords wraps RecordLoader in a Flowable whose query
 * runs on an io thread, and the result is delivered on the Android main thread. The subscribe hook
 * shows loading before the query starts. The success or error consumer then reports the outcome,
 * and the finish action runs last to hide loading and call finishSave.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class FollowRecordPresenter extends BasePresenter<FollowRecordPresenter.FollowRecordView> {

    private static final String TAG = FollowRecordPresenter.class.getSimpleName();
    /**
     * Declared as the nested FollowRecordRepo interface but filled with ProjectDetailRepo, so the
     * presenter reaches storage only through queryRecords.
     */
    private FollowRecordRepo repo;

    public FollowRecordPresenter() {
        repo = new ProjectDetailRepo();
    }

    /**
     * The project id becomes RecordLoader's keyword. doOnSubscribe shows loading before the query,
     * and doAfterTerminate runs after the success or error consumer has been called.
     */
    public void loadFollowRecords(String projectId) {
        RxHelper
        .create(new RecordLoader(projectId), io.reactivex.BackpressureStrategy.LATEST)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doAfterTerminate(createFinishAction())
        .doOnSubscribe(createSubscribeConsumer())
        .subscribe(createRecordsConsumer(), createErrorConsumer());
    }

    private io.reactivex.functions.Consumer<List<ProjectSalesInfo>> createRecordsConsumer() {
        return new io.reactivex.functions.Consumer<List<ProjectSalesInfo>>() {
            @Override
            public void accept(List<ProjectSalesInfo> infos) throws Exception {
                getView().showRecords(infos);
            }
        };
    }

    private io.reactivex.functions.Action createFinishAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                // This runs after both completion and error, so after a failure hideLoading3 is
                // called twice: once in the error consumer and once here.
                getView().hideLoading3();
                getView().finishSave();
            }
        };
    }

    private io.reactivex.functions.Consumer<Throwable> createErrorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading3();
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

    private io.reactivex.functions.Consumer<Subscription> createSubscribeConsumer() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showLoading2();
            }
        };
    }

    class RecordLoader implements io.reactivex.FlowableOnSubscribe<List<ProjectSalesInfo>> {

        private String keyword;

        public RecordLoader(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void subscribe(io.reactivex.FlowableEmitter<List<ProjectSalesInfo>> i) throws Exception {
            // A query exception is passed to onError, and a null result is treated as an empty
            // list.
            List<ProjectSalesInfo> records = null;
            try {
                records = repo.queryRecords(keyword);
            } catch (Exception e) {
                i.onError(e);
            }
            if (null == records) {
                records = new ArrayList<>(0);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            int N = records.size();
            for (int i1 = 0; i1 < N; i1++) {
                ProjectSalesInfo info = records.get(i1);
                try {
                    // Each time field is parsed as epoch milliseconds and rewritten as yyyy-MM-dd
                    // in the device time zone. A value that is not a number, such as an already
                    // formatted date, throws, is logged, and keeps its original text.
                    info.setTime(sdf.format(Long.parseLong(info.getTime())));
                } catch(Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                }
                records.set(i1, info);
            }
            i.onNext(records);
            i.onComplete();
        }
    }

    /**** view start  ****/
    public interface FollowRecordView {
        void hideLoading3();
        void showLoading2();
        void finishSave();
        void showRecords(List<ProjectSalesInfo> infos);

        void showLoadMoreError(String message);
    }
    /**** view end ****/

    /**** repo start ****/
    public interface FollowRecordRepo {
        List<ProjectSalesInfo> queryRecords(String projectId);
    }
    /**** repo end ****/
}
