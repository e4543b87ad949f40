/*
 * Saves a user-entered name for either the sales funnel or the contact periods through
 * SettingsCache, and loads the ConfigGroup of either one for display. submitFunnel reads the name
 * from the view and refuses an empty one with showEmptyTip. Otherwise it runs fetchFunnelByKey on
 * an io thread and shows the returned string as a toast. loadFunnelView checks the network, picks
 * the group by key and hands it to showFunnel without any loading indicator. Both flows share one
 * SettingsCache created in the constructor.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.KeyValue;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * 自定义销售漏斗,自定义联系周期
 *
 */
public class CustomFunnelPresenter extends BasePresenter<CustomFunnelPresenter.CustomFunnelView> {

    public interface CustomFunnelView {
        void showLoading2();

        void hideLoading3();

        String getInputName();

        void showEmptyTip();

        void showLoadMoreError(String message);

        void showFunnel(ConfigGroup group);

        void showToast(String message);
    }

    private SettingsCache settingsStore = null;

    public CustomFunnelPresenter() {
        this.settingsStore = new SettingsCache();
    }

    /**
     * key chooses which name is saved: hqcrm_entsalesfunnelswitch or hqcrm_contactperiodsswitch.
     * The name is read from the view on the calling thread before anything is scheduled, so edits
     * made while the save is running do not change it. Success and error both hide the loading
     * indicator before they report.
     */
    public void submitFunnel(final String key) {
        final String inputName = getView().getInputName();
        if (isInputNotEmpty(inputName)) {
            // doOnSubscribe runs on the subscribing thread, so the loading indicator shows before
            // the save starts on the io scheduler.
            fetchFunnelByKey(key,inputName).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(@NonNull Subscription subscription) throws Exception {
                            getView().showLoading2();
                        }
                    })
                    .subscribe((new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            getView().hideLoading3();
                            getView().showToast(s);
                        }
                    }), new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            getView().hideLoading3();
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Only the two switch keys reach the cache, and the returned string is what the view later
     * shows as a toast. Unlike loadFunnelView, this save makes no network check first, and any
     * exception from the cache becomes an error for the subscriber.
     */
    private Flowable<String> fetchFunnelByKey(final String key, final String inputName) {
        return Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(@NonNull FlowableEmitter<String> e) throws Exception {
                try {
                    String result = null;
                    if ("hqcrm_entsalesfunnelswitch".equals(key)) {
                        result = settingsStore.saveSalesFunnelName(inputName);
                    } else if ("hqcrm_contactperiodsswitch".equals(key)) {
                        result = settingsStore.saveContactPeriodsName(inputName);
                    }
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * On null or empty input this shows the empty tip and returns false.
     */
    private boolean isInputNotEmpty(String inputName) {
        if (TextUtils.isEmpty(inputName)) {
            getView().showEmptyTip();
            return false;
        }
        return true;
    }

    /**
     * Any key other than hqcrm_entsalesfunnel, including null, loads the contact periods, so an
     * unknown key is not an error. Errors only show the message, since no loading indicator was
     * shown.
     */
    public void loadFunnelView(final String funnelKey) {
        Observable.create(new ObservableOnSubscribe<KeyValue<ConfigGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<KeyValue<ConfigGroup>> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                if (!DensityUtils.isNetworkAvailable(context)) {
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    KeyValue<ConfigGroup> result = new KeyValue<ConfigGroup>();
                    if ("hqcrm_entsalesfunnel".equals(funnelKey)) {
                        result.setKey("hqcrm_entsalesfunnel");
                        result.setValue(settingsStore.loadSalesFunnel());
                    } else {
                        result.setKey("hqcrm_contactperiods");
                        result.setValue(settingsStore.loadContactPeriods());
                    }

                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error("CRMFunnelCustomPresenter", e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
              @Override
              public void onNext(Object t) {
                  handleFunnel((KeyValue<ConfigGroup>) t);
              }


              @Override
              public void onSubscribe(Disposable d) {
              }


              public void handleFunnel(KeyValue<ConfigGroup> result) {
                  // Only the value is used; the key set in subscribe is not passed on.
                  ConfigGroup group = result.getValue();
                  getView().showFunnel(group);
              }


              @Override
              public void onError(Throwable e) {
                  getView().showLoadMoreError(e.getMessage());
              }


              @Override
              public void onComplete() {
              }
          });
    }

}
