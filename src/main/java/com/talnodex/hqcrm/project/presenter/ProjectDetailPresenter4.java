/*
 * Loads either the milestones or the tasks of one project as a ProjectChangeRecord and shows it in
 * the view. The repo call runs on an io thread and the result is delivered on the Android main
 * thread. A loading dialog is shown on subscribe and dismissed after the stream completes or
 * fails. The subscription is kept in a field so that detachView can cancel a load still running
 * when the view goes away.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectChangeRecord;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.view.BaseView2;

import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public class ProjectDetailPresenter4 extends BasePresenter<ProjectDetailPresenter4.ProjectDetailView> {

    private static final String TAG = ProjectDetailPresenter4.class.getSimpleName();
    private ProjectDetailRepo repo;
    /**
     * Each loadProjectDetail call overwrites this field, so detachView cancels only the most
     * recent subscription.
     */
    private Disposable disposable;

    public ProjectDetailPresenter4() {
        repo = new ProjectDetailRepo();
    }

    /**
     * milestones picks the repo query: true reads getProjectMilestones and false reads
     * getProjectTasks. Any exception from either query becomes onError and ends in the toast
     * consumer.
     */
    public void loadProjectDetail(final String projectId, final boolean milestones) {
        disposable = RxHelper
        .create(
            new io.reactivex.FlowableOnSubscribe<ProjectChangeRecord>() {
                @Override
                public void subscribe(io.reactivex.FlowableEmitter<ProjectChangeRecord> i) throws Exception {
                    try {
                        ProjectChangeRecord projectDetail = milestones ? repo.getProjectMilestones(projectId) : repo.getProjectTasks(projectId);
                        i.onNext(projectDetail);
                        i.onComplete();
                    } catch (Exception e) {
                        i.onError(e);
                    }
                }
            }, io.reactivex.BackpressureStrategy.LATEST
        )
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doAfterTerminate(createHideLoadingAction())
        .doOnSubscribe(createSubscribeConsumer())
        .subscribe(
            new io.reactivex.functions.Consumer<ProjectChangeRecord>() {
                @Override
                public void accept(ProjectChangeRecord changeRecord) throws Exception {
                    getView().showProjectDetail(changeRecord);
                }
            }, createLoadErrorConsumer()
        );
    }

    @Override
    public void detachView() {
        // A load still in flight is dropped with the view, so no answer reaches the left screen.
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }

    private io.reactivex.functions.Action createHideLoadingAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                // doAfterTerminate runs this after success and after error, so after a failure
                // dismissLoading is called by both this action and the error consumer.
                getView().dismissLoading();
            }
        };
    }
    private io.reactivex.functions.Consumer<Throwable> createLoadErrorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().dismissLoading();
                getView().showToast(throwable.getMessage());
            }
        };
    }

    private io.reactivex.functions.Consumer<Subscription> createSubscribeConsumer() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showLoadingDialog();
            }
        };
    }

    /**** view start  ****/
    public interface ProjectDetailView extends BaseView2 {
        void showProjectDetail(ProjectChangeRecord changeRecord);
    }
    /**** view end ****/
}
