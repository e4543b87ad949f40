/*
 * Saves a follow-up record built from the view's content, clue id and record type. The request
 * runs on the io scheduler and a loading indicator is shown at subscription. On completion,
 * doOnComplete hides loading and calls finishSave first. The subscriber then posts a
 * ClueDetailPresenter.Holder event on RxBus and calls onSaved. On error, loading is hidden and the
 * message goes to showLoadMoreError.
 */
package com.talnodex.hqcrm.clue.presenter;

import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.facade.ClueGateway;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ClueSavePresenter extends BasePresenter<ClueSavePresenter.ClueSaveView> {
    private ClueGateway repo = CrmFactory.create();

    public void save() {
        ClueRecord clue = buildClue();
        // doOnComplete sits upstream of the subscriber, so finishSave runs before the RxBus post
        // and onSaved.
        repo.saveFollow(clue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(onSaveSuccess())
            .doOnSubscribe(onSaveStart())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    // The event goes to any RxBus subscribers listening for Holder.
                    RxBus.getInstance().post(new ClueDetailPresenter.Holder());
                    getView().onSaved();
                }
            }, onSaveError());
    }

    /**
     * Fills the record's content, clue id and record type from the view.
     */
    private ClueRecord buildClue() {
        ClueRecord clue = new ClueRecord();
        clue.setContent(getView().getContent());
        clue.setClueId(getView().getClueId());
        clue.setRecordType(getView().getRecordType());
        return clue;
    }


    private Action onSaveSuccess() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading3();
                getView().finishSave();
            }
        };
    }


    private Consumer<Throwable> onSaveError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading3();
                // The message may be null when the exception carries none.
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }


    private Consumer<Disposable> onSaveStart() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoading2();
            }
        };
    }

    /**
     * The view both supplies the record fields and receives the save callbacks.
     */
    public interface ClueSaveView {
        void hideLoading3();

        void finishSave();

        void onSaved();

        void showLoadMoreError(String message);

        String getContent();

        ConfigItem getRecordType();

        String getClueId();

        void showLoading2();
    }
}
