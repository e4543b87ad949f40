package com.talnodex.preload;

import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.OrgMenuBuilder;

/**
 * Builds ahead what the screens would otherwise build when first opened: the organisation menus
 * of the reports the user may view. Without a menu builder of its own it uses the app's.
 */
public class DataPreloader {

    private final OrgMenuBuilder orgMenuBuilder;

    public DataPreloader(OrgMenuBuilder orgMenuBuilder) {
        this.orgMenuBuilder = orgMenuBuilder;
    }

    public void preload() {
        OrgMenuBuilder builder = orgMenuBuilder != null ? orgMenuBuilder : EmployeeManager.getOrgMenuBuilder();
        builder.preloadReportMenus();
    }
}
