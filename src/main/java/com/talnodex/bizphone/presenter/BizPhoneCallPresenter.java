/*
 * Drives the screen of one call from dialing to hang-up. subscribe runs dial and then connect.
 * With no server id yet, only dial does anything: it creates the call and, once the id comes back,
 * starts BizPhoneService. With an id already set, only connect does anything: it reads the current
 * state. Every state change goes through updateStatus, which starts the one-second duration
 * ticker, shows status text and the redial offer, or closes the screen. All requests and the
 * ticker sit in one CompositeDisposable that stop clears.
 */
package com.talnodex.bizphone.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.service.BizPhoneService;
import com.talnodex.bizphone.ui.CallView;
import com.talnodex.employee.data.EmployeeManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call on its screen: asks the server to make the call, follows its state (ringing,
 * connected with the time running, over, failed) and hangs up.
 */
public class BizPhoneCallPresenter {

    private final Activity activity;
    private final CallView view;
    private final BizPhoneRepository repository;
    private final EmployeeManager employees;
    private final BizPhone bizPhone;
    /**
     * Holds the pending requests and the ticker; clearing it in stop cancels them all while still
     * accepting new ones if the screen starts again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept apart from the other disposables so the ticker alone can be restarted or stopped; it is
     * also added to disposables, so stop ends it too.
     */
    private Disposable ticker;

    public BizPhoneCallPresenter(Activity activity, CallView view, BizPhoneRepository repository,
                                 EmployeeManager employees, BizPhone bizPhone) {
        this.activity = activity;
        this.view = view;
        this.repository = repository;
        this.employees = employees;
        this.bizPhone = bizPhone;
        view.setPresenter(this);
    }

    /** Shows the call: its topic, the person called or the meeting's people, and its state. */
    public void start() {
        view.setTopic(bizPhone.getCallName());
        // With no first member, the caller picture and number stay as the view already has them.
        BizPhoneMember first = bizPhone.getFirstMember();
        if (first != null) {
            view.showCaller(first.getAvatarUrl());
            view.showPhone(first.getPhone());
        }
        view.showMembers(bizPhone.getMembers());
        view.showStatusText(bizPhone.getStatusText());
    }

    public void stop() {
        disposables.clear();
    }

    /** A meeting starts calling as soon as its screen shows. */
    public void subscribe() {
        dial();
        connect();
    }

    /** Asks the server to make the call, unless it is made already. */
    public void dial() {
        // A set server id means the call already exists, so no second create request is sent.
        if (!TextUtils.isEmpty(bizPhone.getSid())) {
            return;
        }
        disposables.add(repository.createCall(bizPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BizPhone>() {
                    @Override
                    public void accept(BizPhone made) {
                        // The server's id is copied onto this call before the service starts, so
                        // the service is handed the call with its id.
                        bizPhone.setSid(made.getSid());
                        BizPhoneService.createService(activity, bizPhone);
                        updateStatus(made.getStatus());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed create request becomes the error state, which shows its text
                        // and offers redial.
                        updateStatus(BizPhone.CALL_STATE_ERROR);
                    }
                }));
    }

    /** Reads the call's state from the server once it is made. */
    public void connect() {
        // Without a server id there is nothing to read; this is the case when dial in subscribe
        // has only just sent its request.
        if (TextUtils.isEmpty(bizPhone.getSid())) {
            return;
        }
        disposables.add(repository.loadCall(bizPhone.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BizPhone>() {
                    @Override
                    public void accept(BizPhone call) {
                        updateStatus(call.getStatus());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * The status is stored before branching, so getStatusText below reads the new state. CALLING
     * shows the running time instead of status text. OVER stops the ticker, removes the floating
     * window and closes the activity. Any other state shows its text, and ERROR also offers to
     * dial again.
     */
    public void updateStatus(int status) {
        bizPhone.setStatus(status);
        if (status == BizPhone.CALL_STATE_CALLING) {
            startTicker();
        } else if (status == BizPhone.CALL_STATE_OVER) {
            stopTicker();
            view.finishCall();
            view.onFinish();
            activity.finish();
        } else {
            view.showStatusText(bizPhone.getStatusText());
            if (status == BizPhone.CALL_STATE_ERROR) {
                view.showRedial();
            }
        }
    }

    private void startTicker() {
        // Stopping first keeps repeated CALLING updates from running two tickers at once.
        stopTicker();
        final long startedAt = System.currentTimeMillis();
        // The first tick comes at once, so 00:00 shows without a one-second wait.
        ticker = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // Time is measured from the start rather than counted in ticks, so a late
                        // tick still shows the right time. For example, 125 seconds give 02:05;
                        // minutes go past 59, so 3700 seconds give 61:40.
                        long seconds = (System.currentTimeMillis() - startedAt) / 1000;
                        view.showDuration(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                    }
                });
        disposables.add(ticker);
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.dispose();
            ticker = null;
        }
    }

    /** Hangs up; the call ends on the screen whether or not the server answered. */
    public void finishCall() {
        // A call the server never made is ended on the screen at once, with no request.
        if (TextUtils.isEmpty(bizPhone.getSid())) {
            updateStatus(BizPhone.CALL_STATE_OVER);
            return;
        }
        disposables.add(repository.hangUp(bizPhone.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BizPhone>() {
                    @Override
                    public void accept(BizPhone call) {
                        updateStatus(BizPhone.CALL_STATE_OVER);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed hang-up still ends the call here, just as success does.
                        updateStatus(BizPhone.CALL_STATE_OVER);
                    }
                }));
    }

    public void hangUp() {
        finishCall();
    }
}
