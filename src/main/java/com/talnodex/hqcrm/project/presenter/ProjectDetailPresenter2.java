/*
 * Loads one project record by id and fills the detail view field by field. A Flowable from
 * RxHelper.create calls the repository once on the io scheduler, then either emits the record and
 * completes or passes the exception on as an error. Loading shows on subscribe. doAfterTerminate
 * then hides it and shows the content after either outcome. So after an error, hideLoading is
 * called twice and showContent still runs after showError.
 */
package com.talnodex.hqcrm.project.presenter;

import java.text.SimpleDateFormat;

import org.reactivestreams.Subscription;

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

public class ProjectDetailPresenter2 extends BasePresenter<ProjectDetailPresenter2.ProjectDetailView> {

    public interface ProjectDetailView {
        void hideLoading();
        void showError(String msg);
        void showLoading();
        void showDate(String date);
        void showContent();
        void showRecordType(String recordType);
        void showDescription(String remark);
        void showOwner(String code, String name);
        void showContact(String name);
    }

    private ProjectDetailRepo repository = new ProjectDetailRepo();

    public void loadDetail(final String projectId) {
        // Exceptions from getProjectInfo are caught and sent as onError, so they reach
        // createErrorConsumer instead of escaping subscribe.
        RxHelper.create(new FlowableOnSubscribe<ProjectRecord2>() {
            @Override
            public void subscribe(FlowableEmitter<ProjectRecord2> e) throws Exception {
                try {
                    e.onNext(repository.getProjectInfo(projectId));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(createLoadingAction())
                .doOnSubscribe(createSubscribeConsumer())
                .subscribe(new Consumer<ProjectRecord2>() {
                    @Override
                    public void accept(ProjectRecord2 record) throws Exception {
                        // Owner and contact are shown only when the record carries them; date,
                        // record type and description are set each time.
                        ProjectDetail.UserInfo2 userInfo2 = record.getCreatedBy();
                        if (userInfo2 != null) {
                            ProjectDetailPresenter2.this.getView().showOwner(userInfo2.getCode(), userInfo2.getName());
                        }

                        //日期
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // getCreatedOn is a string of epoch milliseconds. It is parsed to a long
                        // and shown as yyyy-MM-dd in the device's default time zone.
                        ProjectDetailPresenter2.this.getView().showDate(format.format(Long.parseLong(record.getCreatedOn())));

                        // showRecordType receives the config item's value, not the item itself.
                        ConfigItem type = record.getRecordType();
                        ProjectDetailPresenter2.this.getView().showRecordType(type.getValue());

                        ProjectDetail.ContactItem contactItem = record.getContact();
                        if (contactItem != null) {
                            ProjectDetailPresenter2.this.getView().showContact(contactItem.getName());
                        }

                        // The description comes from the record's content field.
                        ProjectDetailPresenter2.this.getView().showDescription(record.getContent());
                    }
                }, createErrorConsumer());
    }

    /**
     * Runs after the terminal signal has reached the consumers, on success and on error alike, so
     * it is the one place that always shows the content.
     */
    private Action createLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                ProjectDetailPresenter2.this.getView().hideLoading();
                ProjectDetailPresenter2.this.getView().showContent();
            }
        };
    }

    /**
     * Hides loading and shows the throwable's message; createLoadingAction runs after this and
     * hides loading again.
     */
    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ProjectDetailPresenter2.this.getView().hideLoading();
                ProjectDetailPresenter2.this.getView().showError(throwable.getMessage());
            }
        };
    }

    /**
     * Takes a Subscription because the chain is a Flowable, and shows the loading state when the
     * request starts.
     */
    private Consumer<Subscription> createSubscribeConsumer() {
        return new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                ProjectDetailPresenter2.this.getView().showLoading();
            }
        };
    }
}
