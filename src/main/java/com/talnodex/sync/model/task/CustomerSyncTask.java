/*
 * Runs the customer sync step. If the preference reset flag is set or Config reports a version
 * change, it first clears the stored customers and marks the next customer sync as full. It then
 * writes false to the sync_data setting and starts the customer sync with this task's progress
 * listener.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.template.Config;
import com.talnodex.log.AppLogger;
import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.settings.SettingsHelper;

public class CustomerSyncTask extends SyncTask {

    private SyncContext syncTool;

    public CustomerSyncTask(SyncContext syncTool, String id) {
        super(id);
        this.syncTool = syncTool;
    }

    @Override
    public void run() {
        if (PreferenceUtil.isCustomerResetNeeded() || Config.isVersionChanged()) {
            AppLogger.debug("TestAuthority", "to clear customer, and sync all customer");
            syncTool.clearCustomers();
            syncTool.markFullCustomerSync();
            // The reset flag is cleared only after the clear and the full-sync mark, so a
            // requested reset is done once. A version change alone repeats the reset on every run
            // for as long as Config reports it.
            PreferenceUtil.setCustomerResetNeeded(false);
        }
        Context app = SOSApplication.getAppContext();
        SettingsHelper settingsHelper = SettingsHelper.getInstance(app);
        // This is written on every run, whether or not the reset branch ran, and always before the
        // customer sync starts.
        settingsHelper.putBoolean("sync_data", false);
        //同步客户
        syncTool.syncCustomers(getProgressListener());
    }
}
