/*
 * Fetches one clue record by id on the io scheduler and shows its creator, creation date, record
 * type and description on the main thread. A loading indicator is shown when the request is
 * subscribed and hidden on either success or error. The subscription is kept in a field so that
 * detachView can cancel it.
 */
package com.talnodex.hqcrm.clue.presenter;

import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

public class ClueDetailPresenter2 extends BasePresenter<ClueDetailPresenter2.ClueDetailView> {

    private ClueManager repo = CrmFactory.create();

    /**
     * Set again on every loadClueDetail call, so detachView cancels only the most recent request.
     */
    private Disposable disposable;

    public void loadClueDetail(String clueId) {
        disposable = repo
            .getClueById(clueId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscribeConsumer())
            .subscribe(new Consumer<ClueRecord>() {
                @Override
                public void accept(ClueRecord clueRecord) throws Exception {
                    // Loading is hidden first. Anything thrown later in this callback is routed by
                    // RxJava to errorConsumer, which hides it again and reports the message.
                    getView().hideLoading();
                    ClueRecord.RecordCreator creator = clueRecord.getCreatedBy();
                    // Creator and record type are optional, and a null value just leaves that part
                    // of the view unchanged.
                    if (creator != null) {
                        getView().showCreator(creator.getCode(), creator.getName());
                    }
                    // createdOn holds epoch milliseconds as text, and parseLong throws on null or
                    // non-numeric text. For example, "86400000" is one day after the epoch and
                    // formats as 1970-01-02 in a UTC zone; other zones may shift the day.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    getView().showCreateDate(format.format(Long.parseLong(clueRecord.getCreatedOn())));
                    ConfigItem stage = clueRecord.getRecordType();
                    if (stage != null) {
                        getView().showRecordType(stage.getValue());
                    }
                    getView().showDescription(clueRecord.getContent());
                }
            }, errorConsumer());
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped with the view, so no answer reaches it afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
        super.detachView();
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading();
                // The message may be null for exceptions that carry none.
                getView().showError(throwable.getMessage());
            }
        };
    }


    private Consumer<Disposable> subscribeConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // This runs on the thread that called loadClueDetail, because subscribeOn passes
                // onSubscribe downstream before it switches threads.
                getView().showLoading();
            }
        };
    }

    public interface ClueDetailView {
        void hideLoading();

        void showError(String message);

        void showLoading();

        void showCreateDate(String format);

        void showRecordType(String recordType);

        void showCreator(String code, String name);

        void showDescription(String content);
    }
}
