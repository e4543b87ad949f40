package com.talnodex.config;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.template.Config;
import com.talnodex.util.FeatureSwitch;

/**
 * What the edition of this build and the logged-in account allow, and the addresses and names
 * that depend on them. This build is the CRM edition: the renewal, alternative-server, trial,
 * experience and industry (kuaixiao, yiyao, nongmu) editions are other builds. The addresses are
 * those of {@link Config}.
 */
public class AppEditionChecker {

    /** The name under which a downloaded update of the app is kept. */
    public static final String APK_FILE_NAME = "update.apk";
    /** The name of an update while it is still downloading. */
    public static final String APK_TEMP_FILE_NAME = "update.apk.tmp";
    /** The space (px) left free at the top of the screen when a popup is placed. */
    public static int screenMarginHeight = 50;

    public static boolean isRenewEdition() {
        return false;
    }

    public static boolean isAltServerEdition() {
        return false;
    }

    public static boolean isTrialEdition() {
        return false;
    }

    public static boolean isExperienceEdition() {
        return false;
    }

    public static boolean isFullExperience() {
        return false;
    }

    public static boolean isKuaixiaoEdition() {
        return false;
    }

    public static boolean isYiyaoEdition() {
        return false;
    }

    public static boolean isNongmuEdition() {
        return false;
    }

    /** The CRM edition lets customers' followers and departments be changed. */
    public static boolean isAdvancedEdition() {
        return FeatureSwitch.isCrmEdition();
    }

    /** Whether the logged-in account is one of the shared experience accounts. */
    public static boolean isExperience() {
        return Config.isModeOneFourFive();
    }

    /** Shared experience accounts may not change what others share (e.g. group names). */
    public static boolean isRestricted() {
        return isExperience();
    }

    /** Requests to join the team are handled by the enterprise's administrators and owner. */
    public static boolean isTeamApplyEnabled() {
        return Config.isAdminOrOwner();
    }

    /** Whether the user may see the schedules of other employees. */
    public static boolean hasSubordinateSchedule() {
        return !AuthorityManager.getInstance().getAuthorityItems("F_SCHEDULE").isEmpty();
    }

    public static boolean isSubScheduleEnabled() {
        return hasSubordinateSchedule();
    }

    /** The folder of the app's files, ending in '/'. */
    public static String getStoragePath() {
        return Config.getAppDirectory("").getAbsolutePath() + "/";
    }

    public static String getVersionCheckUrl() {
        return Config.getAppVersionCheckUrl();
    }

    public static String getAddScheduleUrl() {
        return Config.getCreateScheduleUrl();
    }

    public static String getAddRouteScheduleUrl() {
        return Config.getAddRouteScheduleUrl();
    }

    public static String getUpdateScheduleUrl() {
        return Config.getUpdateScheduleUrl();
    }

    public static String getUpdateRouteScheduleUrl() {
        return Config.getUpdateRouteScheduleUrl();
    }

    public static String getUpdateCustomerDeptUrl() {
        return Config.getTransferCustomerDeptUrl();
    }

    public static String getCustomerDetailUrl(String templateId, String customerCode) {
        return Config.getCustomerViewUrl(templateId, customerCode);
    }

    public static String getFullImageUrl(String url) {
        return Config.resolveImageUrl(url);
    }

    public static String getExperienceLoginUrl() {
        return Config.getLoginUrl();
    }
}
