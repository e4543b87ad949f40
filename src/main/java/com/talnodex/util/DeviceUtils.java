package com.talnodex.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * What kind of device the app runs on (its screen), and the edition settings the server sent for
 * it: which optional rows and features the pages show. An edition setting that was never sent
 * counts as off.
 */
public class DeviceUtils {

    /** True on a large screen (smallest width of 600dp or more). */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True on a small screen (smallest width under 360dp). */
    public static boolean isCompact() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp > 0 && configuration.smallestScreenWidthDp < 360;
    }

    public static boolean isInternalEdition() {
        return PreferenceUtil.getBoolean("edition_internal", false);
    }

    public static boolean isLiteEdition() {
        return PreferenceUtil.getBoolean("edition_lite", false);
    }

    public static boolean isProjectEdition() {
        return PreferenceUtil.getBoolean("edition_project", false);
    }

    public static boolean isExtendedMode() {
        return PreferenceUtil.getBoolean("edition_extended", false);
    }

    public static boolean isCrmProjectEnabled() {
        return PreferenceUtil.getBoolean("crm_project_enabled", false);
    }

    public static boolean isRelatedProjectHidden() {
        return PreferenceUtil.getBoolean("related_project_hidden", false);
    }

    public static boolean isThirdPartyLoginHidden() {
        return PreferenceUtil.getBoolean("third_party_login_hidden", false);
    }

    /** True when chat offers no shortcuts to create tasks and trainings. */
    public static boolean isRestricted() {
        return PreferenceUtil.getBoolean("chat_restricted", false);
    }

    public static boolean isScheduleUnsupported() {
        return PreferenceUtil.getBoolean("schedule_unsupported", false);
    }
}
