/*
 * Backs a remark screen for a project. It resolves the sales stage and contact-situation labels to
 * show, and saves a remark with the chosen stage and contact. Both operations run their repo work
 * on an io thread and report on the Android main thread. They share one set of hooks: show loading
 * on subscribe, hide it and show a message on error, and hide it and signal completion after the
 * stream ends. StageContactLoader builds a two-item list in which the display consumer relies on
 * position: stage option first, contact option second.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class RemarkPresenter extends BasePresenter<RemarkPresenter.RemarkView> {

    private static final String TAG = FollowRecordPresenter.class.getSimpleName();
    /**
     * Filled with ProjectDetailRepo and reached only through the nested RemarkRepo interface.
     */
    private RemarkRepo repo;

    public RemarkPresenter() {
        repo = new ProjectDetailRepo();
    }

    private io.reactivex.functions.Action createFinishAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                // doAfterTerminate runs this after success and after error, so after a failure
                // hideLoading is called by both this action and the error consumer.
                getView().hideLoading();
                getView().onLoadFinished();
            }
        };
    }

    private io.reactivex.functions.Consumer<Throwable> createErrorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading();
                getView().showError(throwable.getMessage());
            }
        };
    }

    private io.reactivex.functions.Consumer<Subscription> createSubscribeConsumer() {
        return new io.reactivex.functions.Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                getView().showLoading();
            }
        };
    }

    public void loadStageContactOptions(String stageId, String contactId, String stageName, String contactName) {
        RxHelper
        .create(new StageContactLoader(stageId, contactId, stageName, contactName), io.reactivex.BackpressureStrategy.LATEST)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doAfterTerminate(createFinishAction())
        .doOnSubscribe(createSubscribeConsumer())
        .subscribe(
            new io.reactivex.functions.Consumer<List<ConfigItem>>() {
                @Override
                public void accept(List<ConfigItem> settings) throws Exception {
                    // Index 0 is always the stage option and index 1 the contact option, because
                    // StageContactLoader adds them in that order.
                    if (null != settings.get(0) && null != settings.get(1)) {
                        getView().showStageAndContact(settings.get(0), settings.get(1));
                    }
                }
            }, createErrorConsumer()
        );
    }

    class StageContactLoader implements io.reactivex.FlowableOnSubscribe<List<ConfigItem>> {

        private String stageId;
        private String contactId;
        private String stageName;
        private String contactName;

        public StageContactLoader(String stageId, String contactId, String stageName, String contactName) {
            this.stageId = stageId;
            this.contactId = contactId;
            this.stageName = stageName;
            this.contactName = contactName;
        }

        @Override
        public void subscribe(io.reactivex.FlowableEmitter<List<ConfigItem>> i) throws Exception {
            try {
                // Exactly one stage item and then one contact item are added, whichever branches
                // run, so the emitted list always holds two entries in that order.
                List<ConfigItem> codes = new ArrayList<>(2);
                // 没有传入阶段选项时, 阶段选项显示默认的销售阶段标题
                if (TextUtils.isEmpty(stageId)) {
                    codes.add(new ConfigItem(StringResolver.getString(R.string.xiaoshoujieduan), ""));
                } else {
                    addSalesStageOption(codes);
                }
                // 没有传入联系情况选项时, 显示默认的联系情况标题
                if (TextUtils.isEmpty(contactId)) {
                    codes.add(new ConfigItem(StringResolver.getString(R.string.lianxiqingkuang), ""));
                } else {
                    addContactOption(codes);
                }

                i.onNext(codes);
                i.onComplete();
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
                i.onError(e);
            }
        }

        // 传入的联系情况选项跟配置映射上时, 显示配置项的值, 否则显示传入的名字
        private void addContactOption(List<ConfigItem> codes) {
            boolean enabled, exists;
            exists = false;
            ConfigGroup settings = repo.getContactSettings();
            // An openclose of "0" turns the contact setting off and falls back to the default
            // title. Any other value, null included, leaves it on.
            enabled = !"0".equals(settings.getOpenclose());
            if (enabled) {
                for (ConfigItem item : settings.getValues()) {
                    // A key equal to contactId shows the configured value under the group name,
                    // with third argument 0. With no match, the caller's contactName is shown
                    // instead, with third argument 1.
                    if (item.getKey().equals(contactId)) {
                        codes.add(new ConfigItem(settings.getName(), item.getValue(), 0, 0));
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    codes.add(new ConfigItem(settings.getName(), contactName, 1, 0));
                }
            } else {
                codes.add(new ConfigItem(StringResolver.getString(R.string.lianxiqingkuang), ""));
            }
        }

        // 传入的销售阶段选项跟配置映射上时, 显示配置项的值, 否则显示传入的名字
        private void addSalesStageOption(List<ConfigItem> codes) {
            boolean enabled, exists;
            exists = false;
            // Mirrors addContactOption over the sales stage settings, matching stageId and falling
            // back to stageName.
            ConfigGroup settings = repo.getSalesStageSettings();
            enabled = !"0".equals(settings.getOpenclose());
            if (enabled) {
                for (ConfigItem item : settings.getValues()) {
                    if (item.getKey().equals(stageId)) {
                        codes.add(new ConfigItem(settings.getName(), item.getValue(), 0, 0));
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    codes.add(new ConfigItem(settings.getName(), stageName, 1, 0));
                }
            } else {
                codes.add(new ConfigItem(StringResolver.getString(R.string.xiaoshoujieduan), ""));
            }
        }
    }

    public void saveRemark() {
        // The entity is filled from the view before validation, and the save starts only if the
        // remark passes both checks below.
        final ProjectSalesInfo info = new ProjectSalesInfo();
        info.setNote(getView().getRemark());
        info.setSalesStage(getView().getSalesStage());
        info.setSalesContact(getView().getContact());
        info.setProjectId(getView().getProjectId());
        if (TextUtils.isEmpty(getView().getRemark())) {
            getView().showError(StringResolver.getString(R.string.beizhu) + StringResolver.getString(R.string.bunengweikong));
        } else if (getView().getRemark().getBytes().length > 2000) {
            getView().showError(StringResolver.getString(R.string.beizhu) + StringResolver.getString(R.string.zuiduobunengchaoguo) + "1000");
        } else {
            RxHelper
            .create(
                new io.reactivex.FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(io.reactivex.FlowableEmitter<Boolean> i) throws Exception {
                        try {
                            // Any exception from the repo becomes onError and reaches the shared
                            // error consumer.
                            repo.saveRemark(info);
                            i.onNext(true);
                            i.onComplete();
                        } catch (Exception e) {
                            i.onError(e);
                        }
                    }
                }, io.reactivex.BackpressureStrategy.LATEST
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doAfterTerminate(createFinishAction())
            .doOnSubscribe(createSubscribeConsumer())
            .subscribe(
                new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // Posts event code 4 with no payload before showSaveSuccess is called.
                        EventPoster.post(4, null);
                        getView().showSaveSuccess();
                    }
                }, createErrorConsumer()
            );
        }
    }

    /**** view start  ****/
    public interface RemarkView {

        void showLoading();

        void hideLoading();

        void onLoadFinished();

        void showError(String message);

        /**
         * The two items are the stage option and the contact option, and the presenter calls this
         * only when both are non-null.
         */
        void showStageAndContact(ConfigItem options1, ConfigItem options2);

        ConfigItem getContact();

        String getProjectId();

        ConfigItem getSalesStage();

        String getRemark();

        void showSaveSuccess();
    }
    /**** view end ****/

    /**** repo start ****/
    public interface RemarkRepo {
        ConfigGroup getSalesStageSettings();

        ConfigGroup getContactSettings();

        /**
         * Failures are thrown, and saveRemark turns them into onError.
         */
        void saveRemark(ProjectSalesInfo info) throws Exception;
    }
    /**** repo end ****/
}
