package com.talnodex.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

/**
 * The enterprise's visit settings as the server last sent them, kept in SharedPreferences:
 * whether the start and the end of a visit are located (the server's record-start-end-info
 * setting), whether the visit report needs the customer's location (its
 * record-report-start-location setting), and the distance a located visit may be from the
 * customer.
 */
public class VisitConfig {

    private static final String PREFERENCES_NAME = "visit_config";
    private static final String KEY_RECORD_START_END_INFO = "recordStartEndInfo";
    private static final String KEY_RECORD_REPORT_START_LOC = "recordReportStartLoc";
    private static final String KEY_LOCATION_RANGE = "locationRange";

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the start and the end of a visit are located. */
    public boolean isVisitLocateEnabled() {
        return preferences().getBoolean(KEY_RECORD_START_END_INFO, false);
    }

    public void setRecordStartEndInfo(boolean enabled) {
        preferences().edit().putBoolean(KEY_RECORD_START_END_INFO, enabled).apply();
    }

    /** Whether the visit report needs the customer's location. */
    public boolean isCustomerLocationRequired() {
        return preferences().getBoolean(KEY_RECORD_REPORT_START_LOC, false);
    }

    public void setRecordReportStartLoc(boolean required) {
        preferences().edit().putBoolean(KEY_RECORD_REPORT_START_LOC, required).apply();
    }

    /** In metres, as text. */
    public String getLocationRange() {
        return preferences().getString(KEY_LOCATION_RANGE, null);
    }

    public void setLocationRange(String locationRange) {
        preferences().edit().putString(KEY_LOCATION_RANGE, locationRange).apply();
    }
}
