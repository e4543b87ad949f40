/*
 * Reads the cancel-work flag as a boolean from app-wide settings through SettingsHelper, keyed by
 * SHOW_CANCEL_WORK.
 */
package com.talnodex.hqcrm.home.data.prefs;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.settings.SettingsHelper;

public class CancelWorkPrefs {


    private static final String SHOW_CANCEL_WORK = "SHOW_CANCEL_WORK";


    public boolean isCancelWorkShown() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext())
                .getBoolean(SHOW_CANCEL_WORK);
    }

    /**
     * Reads the same key as isCancelWorkShown, so both methods always return the same value.
     */
    public boolean isCancelWorkVisible() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext())
                .getBoolean(SHOW_CANCEL_WORK);
    }


}
