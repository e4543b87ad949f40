/*
 * Loads one clue and the category options for an edit screen, and saves the edited clue. Every
 * ClueModel call runs on the io scheduler, and results reach the ClueView on the Android main
 * thread. Loading and saving share helper consumers: showLoading2 on subscribe for categories and
 * saves, hideLoading3 on completion or error, and showLoadMoreError with the throwable's message.
 * Saving first pulls the current clue from the view, merges the template JSON into it and
 * validates the required fields. Only a valid clue reaches the model, as an insert when it has no
 * id and as an update otherwise.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.facade.ClueDataSource;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

public class ClueEditPresenter extends SearchBasePresenter<ClueEditPresenter.ClueView> {

    private static final String TAG = ClueEditPresenter.class.getSimpleName();
    /**
     * Every read and write in this presenter goes through this model, always from inside an
     * emitter that is subscribed on Schedulers.io(), so its methods may block.
     */
    private ClueModel model = new ClueDataSource();

    /**
     * Fetches one clue by id and hands it to showDetail. No loading indicator is shown on
     * subscribe, but completion and error still call hideLoading3.
     */
    public void loadClue(final String clueId) {
        // A null or empty id starts no request, and the view gets no callback at all.
        if (TextUtils.isEmpty(clueId)) {
            return;
        }
        RxHelper.create(new io.reactivex.FlowableOnSubscribe<ClueDetail>() {
            @Override
            public void subscribe(io.reactivex.FlowableEmitter<ClueDetail> e) throws Exception {
                // Any exception from findById is passed to onError, so it reaches errorConsumer
                // and becomes a message on the view instead of escaping the emitter.
                try {
                    e.onNext(model.findById(clueId));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .subscribe(new io.reactivex.functions.Consumer<ClueDetail>() {
                    @Override
                    public void accept(ClueDetail clueDetail) throws Exception {
                        getView().showDetail(clueDetail);
                    }
                }, errorConsumer());
    }

    /**
     * Fetches category config items and passes the view two parallel lists, codes and display
     * values, in which the same index refers to the same item.
     */
    public void loadCategories() {
        RxHelper.create(new io.reactivex.FlowableOnSubscribe<List<ConfigItem>>() {
            @Override
            public void subscribe(io.reactivex.FlowableEmitter<List<ConfigItem>> it) throws Exception {
                it.onNext(model.getCategories());
                it.onComplete();
            }
        }, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .subscribe(new io.reactivex.functions.Consumer<List<ConfigItem>>() {
                    @Override
                    public void accept(List<ConfigItem> configItems) throws Exception {
                        // The loading indicator is hidden before the list is processed, because
                        // this subscriber adds no doOnComplete to do it.
                        getView().hideLoading3();
                        List<String> cKeys = new ArrayList<>();
                        List<String> cValues = new ArrayList<>();
                        for (ConfigItem config : configItems) {
                            // Only items of type 0 are offered. For example, [(type 0, "A", "x"),
                            // (type 1, "B", "y")] yields keys ["A"] and values ["x"].
                            if (config.getType() == 0) {
                                cKeys.add(config.getCode());
                                cValues.add(config.getValue());
                            }
                        }
                        getView().showCategories(cKeys, cValues);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideLoading3();
                        getView().showLoadMoreError(throwable.getMessage());
                    }
                });
    }

    /**
     * Shows the loading indicator as soon as a chain is subscribed; completeAction or
     * errorConsumer is what hides it again.
     */
    private io.reactivex.functions.Consumer<Subscription> loadingConsumer() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showLoading2();
            }
        };
    }

    private io.reactivex.functions.Action completeAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading3();
            }
        };
    }

    /**
     * Shared failure path: it hides the indicator and shows only the throwable's message, so a
     * throwable without a message yields null text.
     */
    private io.reactivex.functions.Consumer<Throwable> errorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading3();
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

    /**
     * Reports the clue returned by insert or update, not the object that was submitted.
     */
    private io.reactivex.functions.Consumer<ClueDetail> successConsumer() {
        return new io.reactivex.functions.Consumer<ClueDetail>() {
            @Override
            public void accept(ClueDetail clueDetail) throws Exception {
                getView().showSaved(clueDetail);
            }
        };
    }

    /**
     * Starts a save only when buildSaveObservable produced a chain.
     */
    public void save(JsonElement json) {
        Flowable<ClueDetail> observable = buildSaveObservable(json);
        // Null means validation failed, and validate has already told the view which field is
        // missing.
        if (observable != null) {
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(loadingConsumer())
                    .doOnComplete(completeAction())
                    .subscribe(successConsumer(), errorConsumer());
        }
    }

    /**
     * The view's current clue is changed in place by addTemplateJson before validation, so the
     * merged template data stays on that object even if validation fails.
     */
    private Flowable<ClueDetail> buildSaveObservable(JsonElement json) {
        final ClueDetail clue = getView().getCurrentClue();
        clue.addTemplateJson(json);
        if (validate(clue)) {
            return RxHelper.create(new io.reactivex.FlowableOnSubscribe<ClueDetail>() {
                @Override
                public void subscribe(io.reactivex.FlowableEmitter<ClueDetail> e) throws Exception {
                    try {
                        // A clue without an id has not been stored yet and is inserted; any id
                        // makes this an update.
                        if (TextUtils.isEmpty(clue.getId())) {
                            e.onNext(model.insert(clue));
                        } else {
                            e.onNext(model.update(clue));
                        }
                        e.onComplete();
                    } catch (Exception ex) {
                        e.onError(ex);
                    }
                }
            }, io.reactivex.BackpressureStrategy.LATEST);
        }
        return null;
    }

    /**
     * Checks fields in a fixed order and reports only the first one missing. For example, when
     * both the name and the phone are empty, only showNameEmpty is called. Source is checked for
     * null rather than for empty text.
     */
    private boolean validate(ClueDetail clue) {
        if (TextUtils.isEmpty(clue.getName().toString())) {
            getView().showNameEmpty();
            return false;
        } else if (TextUtils.isEmpty(clue.getTelphone().toString())) {
            getView().showPhoneEmpty();
            return false;
        } else if (TextUtils.isEmpty(clue.getCompanyName().toString())) {
            getView().showCompanyEmpty();
            return false;
        } else if (clue.getSource() == null) {
            getView().showSourceEmpty();
            return false;
        }
        return true;
    }

    /**
     * Data access used by the presenter; each method is called on an io thread and its result is
     * emitted as a single item.
     */
    public interface ClueModel {

        ClueDetail insert(ClueDetail clue);

        ClueDetail update(ClueDetail clue);

        ClueDetail findById(String id);

        List<ConfigItem> getCategories();
    }

    /**
     * Screen callbacks, all invoked on the main thread, except getCurrentClue, which save calls on
     * whatever thread calls save.
     */
    public interface ClueView {

        void showLoading2();

        void hideLoading3();

        void showLoadMoreError(String message);

        void showDetail(ClueDetail detail);

        void showCategories(List<String> keys, List<String> values);

        void showNameEmpty();

        void showPhoneEmpty();

        void showCompanyEmpty();

        void showSourceEmpty();

        void showSaved(ClueDetail clue);

        ClueDetail getCurrentClue();
    }
}
