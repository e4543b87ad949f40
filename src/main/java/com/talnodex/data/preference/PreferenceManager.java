package com.talnodex.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.config.VisitConfig;

/**
 * The enterprise settings the app follows, kept in SharedPreferences as the enterprise
 * configuration last set them: automatic synchronisation, automatic visits on check-in, the timer
 * clock of the attendance, and the visit settings.
 */
public class PreferenceManager {

    private static final String PREFERENCES_NAME = "enterprise_settings";
    private static final String KEY_AUTO_SYNC = "autoSync";
    private static final String KEY_AUTO_VISIT = "autoVisit";
    private static final String KEY_TIMER_CLOCK = "timerClock";

    private static final PreferenceManager INSTANCE = new PreferenceManager();
    private static final VisitConfig VISIT_CONFIG = new VisitConfig();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public static VisitConfig getVisitConfig() {
        return VISIT_CONFIG;
    }

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Whether local records are synchronised with the server on their own; on until turned off. */
    public boolean isAutoSync() {
        return preferences().getBoolean(KEY_AUTO_SYNC, true);
    }

    public void setAutoSync(boolean autoSync) {
        preferences().edit().putBoolean(KEY_AUTO_SYNC, autoSync).apply();
    }

    /** Whether checking in at a customer starts the visits linked to the day. */
    public boolean isAutoVisitEnabled() {
        return preferences().getBoolean(KEY_AUTO_VISIT, false);
    }

    public void setAutoVisitEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_AUTO_VISIT, enabled).apply();
    }

    /** Whether the enterprise has the timer clock of the attendance. */
    public boolean isTimerClockEnabled() {
        return preferences().getBoolean(KEY_TIMER_CLOCK, false);
    }

    public void setTimerClockEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_TIMER_CLOCK, enabled).apply();
    }
}
