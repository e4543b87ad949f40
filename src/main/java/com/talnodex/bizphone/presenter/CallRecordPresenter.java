/*
 * Sends a record about a call to the repository. On success it sets the activity's result to OK
 * and closes the page; on failure it shows the error message and the page stays open.
 */
package com.talnodex.bizphone.presenter;

import android.app.Activity;

import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a record written about a call; the record screen closes once the server kept it.
 */
public class CallRecordPresenter {

    /** The screen that writes a call record. */
    public interface AddRecordView {
        void finishPage();
    }

    private final Activity activity;
    private final BizPhoneRepository repository;
    private final EmployeeManager employees;
    private AddRecordView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CallRecordPresenter(Activity activity, BizPhoneRepository repository, EmployeeManager employees) {
        this.activity = activity;
        this.repository = repository;
        this.employees = employees;
    }

    /**
     * A view must be attached before saveRecord, because the success path calls it.
     */
    public void attachView(AddRecordView view) {
        this.view = view;
    }

    public void detachView() {
        // Pending saves are cancelled before the view is dropped, so no success callback reaches a
        // detached view.
        disposables.clear();
        this.view = null;
    }

    public void saveRecord(String callId, String content) {
        disposables.add(repository.saveRecord(callId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // The opener receives RESULT_OK under its request code, telling it a
                        // record was saved.
                        activity.setResult(Activity.RESULT_OK);
                        view.finishPage();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The page stays open with its text, so the user can try saving again.
                        ToastUtils.show(activity, throwable.getMessage());
                    }
                }));
    }
}
