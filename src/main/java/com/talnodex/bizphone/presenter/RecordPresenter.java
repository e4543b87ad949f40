/*
 * Sends the recording switch to the repository and reports back through RecordView. The loading
 * indicator shows while the request runs and hides when it ends, whether it succeeds or fails.
 */
package com.talnodex.bizphone.presenter;

import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;

import io.reactivex.functions.Consumer;

/**
 * Switches the recording of the user's business calls on or off on the server.
 */
public class RecordPresenter {

    /** The settings screen's part that shows the recording switch. */
    public interface RecordView {
        void showLoading();

        void showError(Throwable throwable);

        void hideLoading();

        void onComplete();

        void onRecordStatusChanged(Boolean result);
    }

    private final RecordView view;
    private final BizPhoneRepository repository;
    private final SchedulerProvider schedulers;

    public RecordPresenter(RecordView view, BizPhoneRepository repository, SchedulerProvider schedulers) {
        this.view = view;
        this.repository = repository;
        this.schedulers = schedulers;
    }

    public void setRecordStatus(boolean open) {
        // Loading shows before the request is made, so it covers the whole round trip.
        view.showLoading();
        repository.setRecordStatus(open)
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Consumer<Boolean>() {
                    // On success the view hears hideLoading, then the server's Boolean through
                    // onRecordStatusChanged, then onComplete, in that order. On failure it hears
                    // hideLoading and then the error, with no onComplete.
                    @Override
                    public void accept(Boolean changed) {
                        view.hideLoading();
                        view.onRecordStatusChanged(changed);
                        view.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        view.showError(throwable);
                    }
                });
    }
}
