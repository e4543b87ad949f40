package com.talnodex.location.page.newattendance.view;

import com.talnodex.location.page.newattendance.view.dialog.RemindConfig;

/**
 * The reminder settings screen of flexible hours: shows the settings read.
 */
public interface RemindConfigView {

    void showRemindConfig(RemindConfig remindConfig);
}
