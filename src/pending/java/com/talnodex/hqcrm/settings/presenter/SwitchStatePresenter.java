package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.l;
import io.reactivex.m;
import io.reactivex.n;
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

    private SettingsCache settingsStore = null;

    public SwitchStatePresenter(){
        this.settingsStore = new SettingsCache();
    }

    /**
     * Unlike the lifecycle-driven presenters here, the loading indicator is shown on the caller's
     * thread before the work is subscribed.
     */
    public void loadSwitchState(){
        getView().showLoading2();
        l.a(new n<Boolean>() {
            @Override
            public void a(m<Boolean> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                if(!DensityUtils.isNetworkAvailable(context)){
                    emitter.a(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                }

                try {
                    boolean result = settingsStore.isSalesFunnelSwitchOn();
                    emitter.a(result);
                    emitter.c();
                } catch (Exception e) {
                    AppLogger.error(TAG,e.getMessage(),e);
                    emitter.a(e);
                }
            }
        }).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).a(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The state is shown before the loading indicator is hidden. Both consumers hide
                // it, so it goes away on either outcome.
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
     * Saves only the sales funnel switch. The returned boolean is not checked: true and false both
     * just hide the loading indicator, and the view's switch is not updated here.
     */
    public void saveSwitchState(final boolean isOn){
        getView().showLoading2();
        l.a(new n<Boolean>() {

            @Override
            public void a(m<Boolean> e) throws Exception {
                Context context = SOSApplication.getAppContext();
                if(!DensityUtils.isNetworkAvailable(context)){
                    e.a(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                }

                try {
                    boolean result = settingsStore.saveSalesFunnelSwitch(isOn);
                    e.a(result);
                    e.c();
                } catch (Exception ex) {
                    AppLogger.error(TAG,ex.getMessage(),ex);
                    e.a(ex);
                }
            }
        }).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).a(new Consumer<Boolean>() {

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
