/*
 * Supplies labels for the enterprise-setting screen by passing each label key through
 * ProjectNameLabels.translate.
 */
package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

public class CrmSettingsAdapter implements IEntSettingPresenter {
    @Override
    public String getLabel(String s) {
        return ProjectNameLabels.translate(s);
    }
}
