/*
 * Loads one call's details from the repository, spreads them over the view's fields and keeps them
 * for later actions. loadDetail stores the id used by bindProject and the loaded CallDetail used
 * by addRecord, so both act on the call last asked for. bindProject changes the view only once the
 * server accepts the project. addRecord opens the record screen with the person called and a
 * request code under which its result returns.
 */
package com.talnodex.bizphone.presenter;

import android.app.Activity;

import com.talnodex.StringResolver;
import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneEntities;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.entity.CallDetail;
import com.talnodex.bizphone.ui.BizPhoneAddPhoneRecordActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;
import com.talnodex.util.DensityUtils;

import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The details of one call: who started it and when, how long it took, its state and topic, the
 * people in it, the project it is filed under and the records written about it; files it under a
 * project and opens the screen that writes a record.
 */
public class CallDetailPresenter {

    /**
     * Request code under which the record screen's result comes back to the activity that opened
     * it.
     */
    static final int REQUEST_ADD_RECORD = 201;

    /** The screens that show a call's details. */
    public interface CallDetailView {
        void setOriginatorName(String name);

        void setOriginatorDept(String dept);

        void setDetailStatus(String status);

        void setStartTimeText(String startTime);

        void setDuringTimeText(String duringTime);

        void setProject(String code, String name);

        void showMembers(List<BizPhoneMember> members);

        void showError(Throwable throwable);

        void showTelRecords(List<CallDetail.TelRecord> records);

        /**
         * These hooks have empty defaults, so a view need only fill in the ones it shows.
         */
        default void setLoading(boolean loading) {
        }

        default void setTopicText(String topic) {
        }

        default void setCallAgainVisible(boolean visible) {
        }

        default void onTopicChanged(String topic) {
        }
    }

    private final CallDetailView view;
    private final BizPhoneRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set on each successful load and null until then.
     */
    private CallDetail detail;
    /**
     * Set as soon as a load is asked for, even if that load then fails.
     */
    private String detailId;

    public CallDetailPresenter(CallDetailView view, BizPhoneRepository repository, SchedulerProvider schedulers) {
        this.view = view;
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void loadDetail(String detailId) {
        this.detailId = detailId;
        // Loading is switched off again on both the success and the failure path.
        view.setLoading(true);
        disposables.add(repository.loadDetail(detailId)
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Consumer<CallDetail>() {
                    @Override
                    public void accept(CallDetail loaded) {
                        view.setLoading(false);
                        show(loaded);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.setLoading(false);
                        view.showError(throwable);
                    }
                }));
    }

    private void show(CallDetail loaded) {
        detail = loaded;
        BizPhone call = loaded.call;
        // The originator is looked up by user code among the known employees; when none is found,
        // name and department keep whatever the view had.
        Employee originator = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, loaded.originatorCode);
        if (originator != null) {
            view.setOriginatorName(originator.getName());
            view.setOriginatorDept(originator.getDeptName());
        }
        view.setDetailStatus(StringResolver.resolve(call.getStatusText()));
        view.setStartTimeText(DensityUtils.format(call.getStartTime(), "yyyy-MM-dd HH:mm"));
        long seconds = call.getTimeLength();
        // The length is in seconds: 75 shows as 01:15. Minutes are not capped, so 3600 shows as
        // 60:00.
        view.setDuringTimeText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // The topic goes to both hooks, so a view may implement either one.
        view.setTopicText(call.getCallName());
        view.onTopicChanged(call.getCallName());
        // A null or empty project code leaves the project field as it was.
        if (loaded.crmProjectCode != null && !loaded.crmProjectCode.isEmpty()) {
            view.setProject(loaded.crmProjectCode, loaded.crmProjectName);
        }
        // Calling again is offered only when the call has a first member to call.
        view.setCallAgainVisible(call.getFirstMember() != null);
        view.showMembers(call.getMembers());
        view.showTelRecords(loaded.telRecords);
    }

    /** Files the call under the project picked. */
    public void bindProject(final String code, final String name) {
        disposables.add(repository.bindProject(detailId, code, name)
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // The view shows the new project only after the server has accepted it.
                        view.setProject(code, name);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable);
                    }
                }));
    }

    /** Opens the screen that writes a record about the call, about the person called. */
    public void addRecord(Activity activity, String callId) {
        // Before any detail has loaded, or for a call without members, the record screen gets a
        // person made of empty strings.
        BizPhoneMember member = detail != null ? detail.call.getFirstMember() : null;
        // The member's phone number goes into CallUser's description field.
        BizPhoneEntities.CallUser callUser = member != null
                ? new BizPhoneEntities.CallUser(member.getName(), member.getPhone(), member.getAvatarUrl())
                : new BizPhoneEntities.CallUser("", "", "");
        BizPhoneAddPhoneRecordActivity.start(activity, REQUEST_ADD_RECORD, callUser, callId);
    }
}
