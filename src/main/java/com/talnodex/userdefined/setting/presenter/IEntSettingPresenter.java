package com.talnodex.userdefined.setting.presenter;

/**
 * Gives the enterprise's own label for a default one (the enterprise may rename modules such as
 * projects).
 */
public interface IEntSettingPresenter {

    String getLabel(String defaultLabel);
}
