/*
 * Dagger 1 module that lists the activities and fragments it may inject and supplies the
 * enterprise-settings presenter. The generated ModuleAdapter reads these attributes and the single
 * @Provides method.
 */
package com.talnodex.hqcrm.settings.di;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment;
import com.talnodex.fragment.RelatedWorkFragment;
import com.talnodex.hqcrm.settings.presenter.CrmSettingsAdapter;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.userdefined.setting.EntSettingActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import dagger.Provides;

/**
 * 依赖注入
 * 企业设置
 */
@dagger.Module(
        complete = false,
        library = true,
        injects = {
                EntSettingActivity.class,
                MainFragmentActivity.class,
                AddOrEditScheduleActivity.class,
                RelatedWorkFragment.class,
                CustomerRelatedWorkFragment.class
        }
)
public class SettingsModule {

    // The method has no @Singleton annotation, so every injection point receives a new
    // CrmSettingsAdapter.
    @Provides
    public IEntSettingPresenter proviceIEntSettingPresenter() {
        return new CrmSettingsAdapter();
    }
}
