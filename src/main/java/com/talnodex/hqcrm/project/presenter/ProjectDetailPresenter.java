/*
 * Fetches a ProjectRecord through a blocking repo call on the io scheduler and renders it on the
 * main thread. The subscribe hook shows loading, the single emission fills owner, start date,
 * title and content, and completion then hides loading and shows the content. On failure the error
 * consumer hides loading and shows the message instead, and the completion action does not run.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import java.text.SimpleDateFormat;

/**
 * Loads one project's extra detail and pushes the owner, start date, title and content to the view.
 */
public class ProjectDetailPresenter extends BasePresenter<ProjectDetailPresenter.ProjectDetailView> {

    private final static String TAG = ProjectDetailPresenter.class.getSimpleName();

    private ProjectDetailRepo projectRepo = new ProjectDetailRepo();

    public void loadProjectDetail(final String projectId){
        // Only one item is emitted, so the LATEST backpressure strategy passed here never has
        // anything to drop.
        RxHelper.createFlowable(
                new FlowableOnSubscribe<ProjectRecord>() {
                    @Override public void subscribe(FlowableEmitter<ProjectRecord> emitter) throws Exception {
                        try {
                            // Emits exactly one record and completes. Any exception from the repo
                            // becomes onError rather than escaping the emitter.
                            emitter.onNext(projectRepo.getProjectDetailExtra(projectId));
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                },
                BackpressureStrategy.LATEST
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(createCompleteAction()).doOnSubscribe(createStartConsumer())
                .subscribe(new Consumer<ProjectRecord>() {
                    // An exception thrown in this consumer cancels the subscription and goes to
                    // the error consumer, so completion then never shows the content.
                    @Override public void accept(ProjectRecord project) throws Exception {
                        ProjectDetail.UserInfo2 owner = project.getCreated();
                        // A record without a creator skips the owner row but still fills the other
                        // fields.
                        if (owner != null) {
                            getView().showOwner(owner.getCode(), owner.getName());
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // createdOn is a millisecond string, and SimpleDateFormat.format
                            // accepts the Long as a Number and prints year-month-day. A missing or
                            // malformed value is logged and the start date is left unset.
                            getView().showStartDate(format.format(Long.parseLong(project.getCreatedOn())));
                        }catch ( Exception e){
                            AppLogger.error(TAG, e.getMessage(), e);
                        }

                        getView().showChangeTitle(project.getData().getTitle());

                        getView().showChangeContent(project.getData().getContent());
                    }
                }, createErrorConsumer());
    }

    private Action createCompleteAction() {
        // Runs before the subscriber sees onComplete, after the record has already been rendered.
        return new Action() {
            @Override public void run() throws Exception {
                getView().hideLoading();
                getView().showContent();
            }
        };
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override public void accept(Throwable e) throws Exception {
                getView().hideLoading();
                getView().showError(e.getMessage());
            }
        };
    }

    private Consumer<Subscription> createStartConsumer() {
        return new Consumer<Subscription>() {
            @Override public void accept(Subscription subscription) throws Exception {
                // Fires when the chain is subscribed, before the repo call is scheduled.
                getView().showLoading();
            }
        };
    }

    public interface ProjectDetailView{
        void showLoading();
        void showError(String message);
        void hideLoading();
        void showStartDate(String s);
        void showContent();
        void showChangeTitle(String s);
        void showOwner(String code, String name);
        void showChangeContent(String content);
    }

}
