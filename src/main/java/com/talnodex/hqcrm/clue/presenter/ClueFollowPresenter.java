/*
 * Checks a new follow record's title and content, saves the record through the clue manager on an
 * io thread, and reports the outcome on the main thread through the view. A successful save posts
 * ClueChangedEvent on RxBus so other screens can reload the lead, then closes the page. A failure
 * leaves the form open with its text. handleBack decides whether leaving needs the user's
 * confirmation.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.clue.entity.ClueChangedEvent;
import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.mgm.R;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a follow record (a title and its content) on a lead. The title goes as the record's type
 * text, the form in which the lead's history shows it.
 */
public class ClueFollowPresenter {

    public interface ClueFollowView extends BaseView, LoadingView {
        void showExitDialog();

        void finish();
    }

    private final ClueFollowView view;
    private final ClueManager repository = CrmFactory.create();

    public ClueFollowPresenter(ClueFollowView view) {
        this.view = view;
    }

    /** A shown record or an empty form closes at once; typed text is dropped only after the user confirms. */
    public void handleBack(boolean showMode, String title, String content) {
        // The form counts as empty only when both fields are empty; one filled field is enough to
        // bring up the exit dialog.
        if (showMode || (TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
            view.finish();
        } else {
            view.showExitDialog();
        }
    }

    public void submit(String clueId, String title, String content) {
        // The title is checked before the content, so with both empty only the title message is
        // shown.
        if (TextUtils.isEmpty(title)) {
            view.showToast(StringResolver.getString(R.string.biaotibunengweikong));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            view.showToast(StringResolver.getString(R.string.genjinneirongbunengweikong));
            return;
        }
        ClueRecord record = new ClueRecord();
        record.setClueId(clueId);
        // The record type carries only the title text, with a null first argument; no configured
        // type is looked up.
        record.setRecordType(new ConfigItem(null, title));
        record.setContent(content);
        repository.saveFollow(record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on the thread that called submit, before the save starts, so the
                        // loading dialog is up before any io work.
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        view.dismissLoading();
                        view.showToast(StringResolver.getString(R.string.shangchuanchenggong));
                        // Lets other screens reload the lead before this page closes.
                        RxBus.getInstance().post(new ClueChangedEvent());
                        view.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed in both outcomes; on error the form stays open
                        // for another try.
                        view.dismissLoading();
                        view.showToast(StringResolver.getString(R.string.shangchuanshibai));
                    }
                });
    }
}
