/*
 * Saves the order mode chosen by the user as the hqcrm_ordermode entry in LocalSettingsStore, then
 * uploads the whole hqcrm_entconfigswitchs string through SettingsCache on an io thread. The
 * current local switch string is kept before the write so that a refused upload can put it back.
 * On success the view shows the new mode and gets finishSave, and finishPage follows on a 200
 * millisecond timer.
 */
package com.talnodex.hqcrm.settings.presenter;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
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
 * 订单配置模型
 *
 */
public class OrderModePresenter extends BasePresenter<OrderModePresenter.OrderModeView>{

    public interface OrderModeView{

        void showLoading2();

        void hideLoading3();

        void showOrderMode(String mode);

        void showLoadMoreError(String message);

        void finishSave();

        void finishPage();
    }

    private static final String TAG = OrderModePresenter.class.getSimpleName();

    private SettingsCache settingsStore = null;

    public OrderModePresenter() {
        this.settingsStore = new SettingsCache();
    }

    /**
     * orderMode is written as given, without any check of its value. A missing network reports an
     * error before any local write, so nothing needs to be restored in that case.
     */
    public void saveOrderMode(final String orderMode){
        final LocalSettingsStore localSettingsStore = new LocalSettingsStore();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Context context = SOSApplication.getAppContext();
                if(!DensityUtils.isNetworkAvailable(context)){
                    emitter.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }

                try{
                    // Read before putSwitch, so it holds the state from before this change.
                    String savedSwitchs = localSettingsStore.getSetting("hqcrm_entconfigswitchs");
                    localSettingsStore.putSwitch("hqcrm_ordermode",orderMode);
                    // The upload reads the switch string after putSwitch has run.
                    boolean result = settingsStore.saveEntConfigSwitchs(localSettingsStore.getSetting("hqcrm_entconfigswitchs"));
                    if (result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        // A refused save puts the switches kept before it back.
                        localSettingsStore.saveSetting("hqcrm_entconfigswitchs", savedSwitchs);
                        emitter.onError(new RuntimeException(StringResolver.getString(R.string.tijiaoshibai)));
                    }
                }catch (Exception e){
                    AppLogger.error(TAG,e.getMessage(),e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
              @Override
              public void onNext(Object o) {
                  handleResult((Boolean) o);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                  // Called on the subscribing thread before the io work starts.
                  getView().showLoading2();
              }

              public void handleResult(Boolean result){
                  // Reached only when the save returned true; false takes the error path.
                  if(result){
                      getView().showOrderMode(orderMode);
                  }
              }

              @Override
              public void onError(Throwable throwable) {
                  // On error, finishSave and finishPage are not called, so the page stays open.
                  getView().hideLoading3();
                  getView().showLoadMoreError(throwable.getMessage());
              }

              @Override
              public void onComplete() {
                  getView().hideLoading3();
                  getView().finishSave();
                  // finishPage follows finishSave and is called from the Consumer passed along
                  // with 200 milliseconds.
                  Flowable.timer(200L,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                      @Override
                      public void accept(Long aLong) throws Exception {
                          getView().finishPage();
                      }
                  });
              }
          });
    }

}
