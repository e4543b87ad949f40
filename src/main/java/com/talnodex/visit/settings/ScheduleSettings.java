package com.talnodex.visit.settings;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.settings.SettingsHelper;

/**
 * The user's schedule display settings, as the personal settings screen stores them.
 */
public class ScheduleSettings {

    /** The switch "show canceled work" of the personal settings screen. */
    public static final String KEY_SHOW_CANCEL_WORK = "SHOW_CANCEL_WORK";

    /** Whether canceled schedules are shown in the schedule lists (off unless the user turned it on). */
    public static boolean isShowCanceled() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext()).getBoolean(KEY_SHOW_CANCEL_WORK);
    }
}
