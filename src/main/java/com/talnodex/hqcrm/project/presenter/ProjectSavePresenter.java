/*
 * Saves a follow-up record for a project. buildProject reads the project id, contact, description
 * and record type from the view on the calling thread, then the save through ProjectSaveApi runs
 * on the io scheduler. A loading dialog opens on subscribe and closes on terminate. On success the
 * view finishes the save, event 3 is posted, and the view is told its data changed, in that order;
 * an error shows a toast.
 */
package com.talnodex.hqcrm.project.presenter;

import org.reactivestreams.Subscription;

import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.ProjectRecord2;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.presenter.BasePresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ProjectSavePresenter extends BasePresenter<ProjectSavePresenter.ProjectSaveView>{

    public interface ProjectSaveView {
        void showToast(String msg);
        void showLoadingDialog();
        void hideLoadingDialog();
        void finishSave();
        void notifyDataChanged();
        String getProjectId();
        ProjectDetail.ContactItem getContact();
        String getDescription();
        ConfigItem getRecordType();
    }

    /**
     * The one save call the presenter needs; the api field holds ProjectDetailRepo as its
     * implementation.
     */
    public interface ProjectSaveApi {
        ProjectRecord2 saveProject(ProjectRecord2 project) throws Exception;
    }

    private ProjectSaveApi api = new ProjectDetailRepo();

    public void save() {

        // Built before the Flowable, so the view's getters are read on the thread that calls save,
        // not on the io scheduler.
        final ProjectRecord2 projectRecord = buildProject();

        RxHelper.create(new FlowableOnSubscribe<ProjectRecord2>() {
            @Override
            public void subscribe(FlowableEmitter<ProjectRecord2> e) throws Exception {
                try {
                    // A thrown exception is sent as onError and ends up as a toast. The returned
                    // record is passed on, but the success consumer does not read it.
                    ProjectRecord2 project = api.saveProject(projectRecord);
                    e.onNext(project);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(createTerminateAction())
                .doOnSubscribe(createSubscribeConsumer())
                .subscribe(new Consumer<ProjectRecord2>() {
                    @Override
                    public void accept(ProjectRecord2 record) throws Exception {
                        ProjectSavePresenter.this.getView().finishSave();
                        // Posted with null as its second argument, after finishSave and before
                        // notifyDataChanged.
                        EventPoster.post(3, null);
                        ProjectSavePresenter.this.getView().notifyDataChanged();
                    }
                }, createErrorConsumer());
    }

    /**
     * Each view getter fills the record field of the same name.
     */
    private ProjectRecord2 buildProject() {

        ProjectRecord2 record = new ProjectRecord2();

        record.setProjectId(this.getView().getProjectId());

        record.setContact(getView().getContact());

        record.setContent(getView().getDescription());

        record.setRecordType(getView().getRecordType());

        return record;
    }

    /**
     * Runs after success and failure alike, so it only hides the loading dialog; finishSave is the
     * success consumer's.
     */
    private Action createTerminateAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // After an error this is the second hide call, following the error consumer's own.
                ProjectSavePresenter.this.getView().hideLoadingDialog();
            }
        };
    }

    /**
     * Hides the loading dialog before showing the error message.
     */
    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ProjectSavePresenter.this.getView().hideLoadingDialog();
                ProjectSavePresenter.this.getView().showToast(throwable.getMessage());
            }
        };
    }

    /**
     * Takes a Subscription because the chain is a Flowable, and opens the loading dialog when the
     * save starts.
     */
    private Consumer<Subscription> createSubscribeConsumer() {
        return new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                ProjectSavePresenter.this.getView().showLoadingDialog();
            }
        };
    }
}
