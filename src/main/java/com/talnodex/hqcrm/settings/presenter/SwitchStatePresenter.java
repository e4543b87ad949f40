/*
 * Reads and writes the sales funnel switch through SettingsCache for SwitchStateView. Each call
 * shows the loading indicator directly on the calling thread, then checks the network and calls
 * the cache on an io thread, and reports on the main thread. Both the item consumer and the error
 * consumer hide the indicator, so either ending of a request removes it.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.talnodex.StringResolver;

public class SwitchStatePresenter  extends BasePresenter<SwitchStatePresenter.SwitchStateView>{

    public interface SwitchStateView{

        void showSwitchState(boolean isOn);

        void showLoadMoreError(String message);

        void showLoading2();

        void hideLoading3();
    }

    private static final String TAG = SwitchStatePresenter.class.getSimpleName();

    /**
     * Created once in the constructor and shared by both methods.
     */
    private SettingsCache settingsStore = null;

    public SwitchStatePresenter(){
        this.settingsStore = new SettingsCache();
    }

    /**
     * The state from isSalesFunnelSwitchOn is shown before the indicator is hidden. With no
     * network or a cache exception, the message is shown instead and the view's switch stays as it
     * was.
     */
    public void loadSwitchState(){
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                // The check runs on the io thread, so an offline device makes no cache call.
                if(!DensityUtils.isNetworkAvailable(context)){
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    boolean result = settingsStore.isSalesFunnelSwitchOn();
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG,e.getMessage(),e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                getView().showSwitchState(aBoolean);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * The boolean returned by saveSalesFunnelSwitch is not examined: either value just hides the
     * loading indicator, and the view's switch is not updated here.
     */
    public void saveSwitchState(final boolean isOn){
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Context context = SOSApplication.getAppContext();
                // An offline device gets the error message and makes no save call.
                if(!DensityUtils.isNetworkAvailable(context)){
                    e.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try {
                    boolean result = settingsStore.saveSalesFunnelSwitch(isOn);
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    AppLogger.error(TAG,ex.getMessage(),ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

}
