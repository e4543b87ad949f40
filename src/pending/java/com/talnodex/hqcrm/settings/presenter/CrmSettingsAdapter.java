package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.userdefined.setting.presenter.EntSettingPresenter;

/**
 * Resolves enterprise setting labels through ProjectNameLabels.
 */
public class CrmSettingsAdapter implements EntSettingPresenter {
    @Override
    public String getLabel(String s) {
        return ProjectNameLabels.getLabel(s);
    }
}
