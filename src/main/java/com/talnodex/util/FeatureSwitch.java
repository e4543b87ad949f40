package com.talnodex.util;

/**
 * The switches of the edition this build is: the CRM edition, with the new visit, schedule,
 * report and picker pages, and the work mode (edition type) the account logged in with.
 */
public class FeatureSwitch {

    /** This build is the CRM edition; the visit edition and the other brands are other builds. */
    private static final boolean CRM_EDITION = true;

    public static boolean isCrmEdition() {
        return CRM_EDITION;
    }

    public static boolean isCrmEnabled() {
        return isCrmEdition();
    }

    public static boolean isCrmMode() {
        return isCrmEdition();
    }

    public static boolean isEnabled() {
        return isCrmEdition();
    }

    public static boolean isOn() {
        return isCrmEdition();
    }

    public static boolean isSupported() {
        return isCrmEdition();
    }

    public static boolean isVisitEdition() {
        return !isCrmEdition();
    }

    /** The primary brand's own build. */
    public static boolean isPrimaryBrand() {
        return false;
    }

    /** The marketing brand's own build. */
    public static boolean isMarketingBrand() {
        return false;
    }

    /** Visits are planned as schedules (the new visit pages). */
    public static boolean isNewVisitMode() {
        return isCrmEdition();
    }

    public static boolean isNewScheduleEnabled() {
        return isCrmEdition();
    }

    public static boolean isNewReportEnabled() {
        return isCrmEdition();
    }

    public static boolean isNewPickerEnabled() {
        return isCrmEdition();
    }

    public static boolean isScheduleDisabled() {
        return false;
    }

    /** Data lists are read from the local store rather than the server. */
    public static boolean isLocalMode() {
        return false;
    }

    public static boolean isModeThree() {
        return PreferenceUtil.getWorkMode() == 3;
    }

    public static boolean isModeFour() {
        return PreferenceUtil.getWorkMode() == 4;
    }
}
