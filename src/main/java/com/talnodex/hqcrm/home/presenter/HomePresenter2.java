/*
 * Loads the user's personal home settings on an IO thread, rewrites report tips and some names for
 * display on the main thread, and hands the result to the view. Saving runs the same way and, on
 * success, posts a home event and shows a toast. Both flows share the settings cache and the same
 * loading callbacks. Loading is shown when the stream is subscribed and hidden on completion or
 * error, and errors reach the view as their message.
 */
package com.talnodex.hqcrm.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.home.cards.FunctionConfig;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.home.event.HomeEventPoster;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 首页功能设置的加载与保存
 */
public class HomePresenter2 extends SearchBasePresenter<HomePresenter2.HomeView> {

    /**
     * Shared by both load and save, so they read and write the same cache.
     */
    SettingsCache settingsRepo = new SettingsCache();

    public interface HomeView {

        void showLoadMoreError(String msg);

        void showLoading2();

        void hideLoading3();

        void showSettings(FunctionConfig settings);

        void showToast(String msg);
    }

    /**
     * doOnSubscribe sits below subscribeOn, so showLoading2 runs on the caller's thread at
     * subscribe time, while the map runs on the main thread after observeOn. Because the single
     * value is delivered before completion, showSettings runs before hideLoading3.
     */
    public void loadSettings(final Context context) {
        fetchSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .map(localizeTips(context))
                .doOnSubscribe(loadingConsumer())
                .subscribe(successConsumer(), errorConsumer());
    }

    /**
     * 添加本地化
     */
    private Function<FunctionConfig, FunctionConfig> localizeTips(final Context context) {
        return new Function<FunctionConfig, FunctionConfig>() {
            @Override
            public FunctionConfig apply(FunctionConfig functionConfig) throws Exception {
                // Tips are chosen by function code, and items with other codes keep the tips they
                // came with. Any exception here, such as iterating a null report list, goes to
                // errorConsumer.
                for (FunctionItem item : functionConfig.getReport()) {
                    //业绩
                    if ("F_Report_Achievement".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_achievement_tips));
                        //业绩对比
                    } else if ("F_Report_AchievementCompare".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_achievement_compare_tips));
                        //漏斗
                    } else if ("F_Report_SalesFunnel".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_salef_funnel_tips));
                        // A locally stored funnel name, when not empty, replaces both the function
                        // name and the tip. For a stored name "Pipeline", the item becomes
                        // "Pipeline" with a tip of the R.string.benyue text followed by
                        // "Pipeline".
                        String name = new LocalSettingsStore().getSetting("hqcrm_entsalesfunnelname");
                        if (!TextUtils.isEmpty(name)) {
                            item.setFunctionName(name);
                            item.setTips(StringResolver.getString(R.string.benyue) + name);
                        }
                    } else if ("F_Report_GoalAchievement".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_goal_achievement_tips));
                    } else if ("F_Report_ContactFunnel".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.benyuelianxiqingkuang));
                        // Same override as the sales funnel, keyed by the contact-periods setting.
                        String name = new LocalSettingsStore().getSetting("hqcrm_contactperiodsname");
                        if (!TextUtils.isEmpty(name)) {
                            item.setFunctionName(name);
                            item.setTips(StringResolver.getString(R.string.benyue) + name);
                        }
                    }
                }

                for (FunctionItem item : functionConfig.getApp()) {
                    //项目
                    if ("F_BUSS_OPPRO".equals(item.getFunctionCode())) {
                        // The project item's name passes through ProjectNameLabels.translate.
                        item.setFunctionName(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu)));
                    }
                }
                return functionConfig;
            }
        };
    }

    @NonNull
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                getView().hideLoading3();
                // getMessage may be null, and it is passed to the view as is.
                getView().showLoadMoreError(e.getMessage());
            }
        };
    }

    @NonNull
    private Consumer<FunctionConfig> successConsumer() {
        return new Consumer<FunctionConfig>() {
            @Override
            public void accept(FunctionConfig settings) throws Exception {
                // Receives the config after localizeTips has changed it in place.
                getView().showSettings(settings);
            }
        };
    }

    @NonNull
    private Consumer<io.reactivex.disposables.Disposable> loadingConsumer() {
        return new Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                getView().showLoading2();
            }
        };
    }

    @NonNull
    private io.reactivex.functions.Action completeAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading3();
            }
        };
    }

    private Observable<FunctionConfig> fetchSettings() {
        return Observable.create(new ObservableOnSubscribe<FunctionConfig>() {

            @Override
            public void subscribe(ObservableEmitter<FunctionConfig> e) throws Exception {
                try {
                    // Reads with reload set to false; a null result would fail, since RxJava 2
                    // turns onNext(null) into a NullPointerException error.
                    FunctionConfig settings = settingsRepo.getPersonalHomeSettings(false);
                    e.onNext(settings);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }

    public void saveSettings(FunctionConfig settings) {
        // Same threading and loading callbacks as loadSettings, without the localizing map.
        createSaveObservable(settings)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .doOnSubscribe(loadingConsumer())
                .subscribe(saveResultConsumer(), errorConsumer());
    }

    @NonNull
    private Consumer<Boolean> saveResultConsumer() {
        return new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // Unboxes the Boolean; only true posts event code 2 with no payload and then shows
                // the fixed toast, while false shows nothing beyond hiding the loading indicator
                // on completion.
                if (success) {
                    //发事件
                    HomeEventPoster.post(2, null);
                    getView().showToast("设置成功");
                }
            }
        };
    }

    private Observable<Boolean> createSaveObservable(final FunctionConfig settings) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // The save runs on the IO thread, and its Boolean result becomes the only
                    // emitted value.
                    e.onNext(settingsRepo.savePersonalHomeSettings(settings));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }

}
