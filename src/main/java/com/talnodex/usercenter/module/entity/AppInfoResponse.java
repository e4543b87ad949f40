/*
 * Holds the module list, the unit the repositories load and save.
 */
package com.talnodex.usercenter.module.entity;

import java.util.List;

public class AppInfoResponse {

    private List<AppInfo> appInfo;

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfo> appInfo) {
        this.appInfo = appInfo;
    }
}
