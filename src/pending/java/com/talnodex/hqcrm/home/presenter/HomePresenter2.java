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
import io.reactivex.d.e_2;
import io.reactivex.d.f_2;
import io.reactivex.l;
import io.reactivex.m;
import io.reactivex.n;

/**
 * 首页功能设置的加载与保存
 */
public class HomePresenter2 extends SearchBasePresenter<HomePresenter2.HomeView> {

    /**
     * Loading and saving both go through this one cache instance.
     */
    SettingsCache settingsRepo = new SettingsCache();

    /**
     * Callbacks for the home settings screen. showLoading2 and hideLoading3 bracket each load or
     * save.
     */
    public interface HomeView {

        void showLoadMoreError(String msg);

        void showLoading2();

        void hideLoading3();

        void showSettings(FunctionConfig settings);

        void showToast(String msg);
    }

    /**
     * Loads the personal home settings, fills in localized tips and names, and passes the result
     * to showSettings. On failure the view gets the exception message.
     */
    public void loadSettings(final Context context) {
        fetchSettings()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(completeAction())
                .c(localizeTips(context))
                .a(loadingConsumer())
                .a(successConsumer(), errorConsumer());
    }

    /**
     * 添加本地化
     */
    private f_2<FunctionConfig, FunctionConfig> localizeTips(final Context context) {
        // Changes the items in place and returns the same config. Items whose code matches no
        // branch keep their tips and names.
        return new f_2<FunctionConfig, FunctionConfig>() {
            @Override
            public FunctionConfig a(FunctionConfig functionConfig) throws Exception {
                for (FunctionItem item : functionConfig.getReport()) {
                    //业绩
                    if ("F_Report_Achievement".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_achievement_tips));
                        //业绩对比
                    } else if ("F_Report_AchievementCompare".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_achievement_compare_tips));
                        //漏斗
                    } else if ("F_Report_SalesFunnel".equals(item.getFunctionCode())) {
                        // If a sales funnel name is stored locally and is not empty, it replaces
                        // both the function name and the default tip. The tip then reads as the
                        // "benyue" string followed by that name.
                        item.setTips(context.getString(R.string.home_setting_salef_funnel_tips));
                        String name = new LocalSettingsStore().getSetting("hqcrm_entsalesfunnelname");
                        if (!TextUtils.isEmpty(name)) {
                            item.setFunctionName(name);
                            item.setTips(StringResolver.getString(R.string.benyue) + name);
                        }
                    } else if ("F_Report_GoalAchievement".equals(item.getFunctionCode())) {
                        item.setTips(context.getString(R.string.home_setting_goal_achievement_tips));
                    } else if ("F_Report_ContactFunnel".equals(item.getFunctionCode())) {
                        // Same rule as the sales funnel, but it reads "hqcrm_contactperiodsname".
                        item.setTips(context.getString(R.string.benyuelianxiqingkuang));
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
                        // The project entry's name is always replaced by the translated label,
                        // whatever name the settings held.
                        item.setFunctionName(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu)));
                    }
                }
                return functionConfig;
            }
        };
    }

    @NonNull
    private e_2<Throwable> errorConsumer() {
        return new e_2<Throwable>() {
            @Override
            public void a(Throwable e) throws Exception {
                // Hides the loading indicator itself, so a failed load or save still clears it
                // before the message is shown.
                getView().hideLoading3();
                getView().showLoadMoreError(e.getMessage());
            }
        };
    }

    @NonNull
    private e_2<FunctionConfig> successConsumer() {
        return new e_2<FunctionConfig>() {
            @Override
            public void a(FunctionConfig settings) throws Exception {
                getView().showSettings(settings);
            }
        };
    }

    @NonNull
    private e_2<io.reactivex.b.b_2> loadingConsumer() {
        return new e_2<io.reactivex.b.b_2>() {
            @Override
            public void a(io.reactivex.b.b_2 disposable) throws Exception {
                getView().showLoading2();
            }
        };
    }

    @NonNull
    private io.reactivex.d.a_2 completeAction() {
        return new io.reactivex.d.a_2() {
            @Override
            public void a() throws Exception {
                getView().hideLoading3();
            }
        };
    }

    /**
     * Emits exactly one config and then completes. Any exception from the cache is handed on as an
     * error instead of being thrown.
     */
    private l<FunctionConfig> fetchSettings() {
        return l.a(new n<FunctionConfig>() {

            @Override
            public void a(m<FunctionConfig> e) throws Exception {
                try {
                    // false is the reload flag that HomeDataRepository.fetchSettings passes
                    // through.
                    FunctionConfig settings = settingsRepo.getPersonalHomeSettings(false);
                    e.a(settings);
                    e.c();
                } catch (Exception ex) {
                    e.a(ex);
                }
            }
        });
    }

    /**
     * Same pipeline as loadSettings, but without localization. The Boolean result goes to
     * saveResultConsumer.
     */
    public void saveSettings(FunctionConfig settings) {
        createSaveObservable(settings)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(completeAction())
                .a(loadingConsumer())
                .a(saveResultConsumer(), errorConsumer());
    }

    @NonNull
    private e_2<Boolean> saveResultConsumer() {
        return new e_2<Boolean>() {
            @Override
            public void a(Boolean success) throws Exception {
                // Only a true result posts home event 2 and shows the toast. A false result gives
                // the user no message.
                if (success) {
                    //发事件
                    HomeEventPoster.post(2, null);
                    getView().showToast("设置成功");
                }
            }
        };
    }

    private l<Boolean> createSaveObservable(final FunctionConfig settings) {
        return l.a(new n<Boolean>() {
            @Override
            public void a(m<Boolean> e) throws Exception {
                try {
                    // The cache's Boolean is passed through as is. Exceptions become errors of the
                    // stream.
                    e.a(settingsRepo.savePersonalHomeSettings(settings));
                    e.c();
                } catch (Exception ex) {
                    e.a(ex);
                }
            }
        });
    }

}
