/*
 * Reads and saves a custom project name for CustomNameView without extending BasePresenter.
 * bindView must be called before any other method, because every method uses the stored view.
 * Loading reads the hqcrm_projectuserdefine setting from LocalSettingsStore synchronously. Saving
 * sends the name through SettingsCache on an io thread and reports on the main thread.
 */
package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class CustomNamePresenter{

    private CustomNameView view;
    private SettingsCache settingsStore = new SettingsCache();
    private LocalSettingsStore configStore = new LocalSettingsStore();

    public void bindView(CustomNameView view){
        this.view = view;
    }

    /**
     * Runs on the calling thread and shows whatever the local store holds, with no network call.
     */
    public void loadCustomName(){
        view.showCustomName(configStore.getSetting("hqcrm_projectuserdefine"));
    }

    /**
     * A null or empty name shows the tip message and starts no save. Otherwise the loading
     * indicator is shown before subscribing, and completion hides it and reports success.
     */
    public void saveCustomName(final String customName){

        if(customName == null || customName.isEmpty()){
            view.showLoadMoreError(StringResolver.getString(R.string.zidingyimingchengtishi));
            return;
        }

        view.showLoading2();
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                // The stream emits no items: only completion or an error reaches the subscriber,
                // so the item consumer below never runs.
                settingsStore.saveProjectUserDefine(customName);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Void>() {
              @Override
              public void accept(Void aVoid) throws Exception {

              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  // On error the loading indicator is hidden and the error message is shown.
                  view.hideLoading3();
                  view.showLoadMoreError(throwable.getMessage() != null
                          ? throwable.getMessage() : throwable.toString());
              }
          },new Action() {
              @Override
              public void run() throws Exception {
                  view.hideLoading3();
                  view.showSaveSuccess();
              }
          });
    }

    public interface CustomNameView{

        void showLoading2();

        void hideLoading3();

        void showCustomName(String name);

        void showSaveSuccess();

        void showLoadMoreError(String message);
    }
}
