/*
 * Loads and saves the detail ConfigGroup of either the sales funnel or the contact periods. The
 * key hqcrm_entsalesfunnel selects the funnel, and every other key selects the contact periods.
 * Both flows check the network on an io thread, call SettingsCache there and report to
 * FunnelDetailView on the main thread. Loading shows no indicator and reports only the data or an
 * error message. Saving brackets the request with the loading indicator and then schedules
 * finishWithResult on a 200 millisecond timer.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.KeyValue;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 销售漏斗详情
 *
 */
public class FunnelDetailPresenter extends BasePresenter<FunnelDetailPresenter.FunnelDetailView>{

    public static final String TAG = FunnelDetailPresenter.class.getSimpleName();

    public interface FunnelDetailView{

        void showFunnelData(ConfigGroup items);

        void showLoading2();

        void hideLoading3();

        void showLoadMoreError(String message);

        void showSaveFailure();

        void finishSave();

        void finishWithResult();
    }

    /**
     * Created once in the constructor and shared by loadFunnelDetail and saveFunnelDetail.
     */
    private SettingsCache settingsStore = null;

    public FunnelDetailPresenter(){
        this.settingsStore = new SettingsCache();
    }

    /**
     * Emits one KeyValue and completes, and only its value is passed to showFunnelData. A missing
     * network or a throwing cache call goes to onError, which only shows the message.
     */
    public void loadFunnelDetail(final String funnelKey){
        Observable.create(new ObservableOnSubscribe<KeyValue<ConfigGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<KeyValue<ConfigGroup>> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                if(!DensityUtils.isNetworkAvailable(context)){
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    KeyValue<ConfigGroup> result = new KeyValue<ConfigGroup>();
                    // A null funnelKey fails this equals check, so it loads the contact periods.
                    if("hqcrm_entsalesfunnel".equals(funnelKey)){
                        result.setKey("hqcrm_entsalesfunnel");
                        result.setValue(settingsStore.loadSalesFunnel());
                    }else{
                        result.setKey("hqcrm_contactperiods");
                        result.setValue(settingsStore.loadContactPeriods());
                    }

                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
              @Override
              public void onNext(Object t) {
                  handleFunnelDetail((KeyValue<ConfigGroup>) t);
              }


              @Override
              public void onSubscribe(Disposable d) {
              }


              public void handleFunnelDetail(KeyValue<ConfigGroup> result) {
                  ConfigGroup group = result.getValue();
                  getView().showFunnelData(group);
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

    /**
     * Saves the group with saveSalesFunnel for the sales funnel and with
     * saveContactPeriods for any other key. A false result shows showSaveFailure, but completion
     * still follows, so the loading and dialog hiding run on both outcomes.
     */
    public void saveFunnelDetail(final ConfigGroup group,final String funnelKey){
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Context context = SOSApplication.getAppContext();
                if(!DensityUtils.isNetworkAvailable(context)){
                    e.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    // The initial false is always replaced by one of the two branches before the
                    // value is emitted.
                    boolean result = false;
                    if("hqcrm_entsalesfunnel".equals(funnelKey)){
                        result = settingsStore.saveSalesFunnel(group);
                    }else{
                        result = settingsStore.saveContactPeriods(group);
                    }
                    // Both true and false are emitted as items, so a refused save still completes
                    // normally. Only a missing network or an exception reaches onError.
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    AppLogger.error(TAG,ex.getMessage(),ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onNext(Object o) {
                handleSaveResult((Boolean) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Runs on the subscribing thread before the io work begins, so the indicator shows
                // at once.
                getView().showLoading2();
            }

            public void handleSaveResult(Boolean result){
                // This is the only point where a true and a false result lead to different view
                // calls.
                if(result){
                    getView().finishSave();
                }else{
                    getView().showSaveFailure();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The error path hides the loading indicator first and never calls
                // finishWithResult.
                getView().hideLoading3();
                getView().showLoadMoreError(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                getView().hideLoading3();
                // finishWithResult is not called directly but from the Consumer passed along with
                // 200 milliseconds. getView() is read only when that Consumer runs.
                Flowable.timer(200L,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getView().finishWithResult();
                    }
                });
            }
        });
    }

}
