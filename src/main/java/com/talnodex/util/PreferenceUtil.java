/*
 * Keeps the app's settings in one private SharedPreferences file, and the values web pages store
 * in a second file, both opened through the application context. Typed get and put pairs do all
 * reading and writing, and every write ends in apply(), so it returns at once and reaches disk
 * later. Each named accessor maps one setting to a fixed key and default, and several aliases
 * share a key. Server JSON can also be merged in, one key per member.
 */
package com.talnodex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The app's stored settings (one SharedPreferences file), with named accessors for the settings
 * the pages share. {@link SettingsUtil} is the same store under the name some pages use.
 */
public class PreferenceUtil {

    /**
     * Renaming this file leaves the stored values behind in the old file, so every getter would
     * fall back to its default.
     */
    private static final String PREFERENCES_NAME = "sos_settings";
    /** Values a web page stores through the JS bridge live apart from the app's own settings. */
    private static final String WEB_STORAGE_NAME = "sos_web_storage";

    /**
     * The stored name of this key; changing the string makes values saved under the old name
     * unreachable.
     */
    public static final String lastVisitKey = "last_visit_time";

    /**
     * These strings are the names inside the file, so each must stay distinct. putPreferenceJson
     * writes whatever member names the server sends, and one of those can overwrite any of these
     * keys.
     */
    private static final String KEY_WORK_MODE = "work_mode";
    private static final String KEY_VERSION_CODE = "saved_version_code";
    private static final String KEY_DATA_INITIALIZED = "data_initialized";
    private static final String KEY_FORCE_REFRESH = "force_refresh";
    private static final String KEY_RESET_MAP_TYPE = "need_reset_map_type";
    private static final String KEY_FIRST_GAODE_MAP = "first_gaode_map";
    private static final String KEY_CUSTOMER_RESET = "need_reset_customer";
    private static final String KEY_WATERMARK = "watermark_background";
    private static final String KEY_GEO_FENCE_TIP = "show_geo_fence_tip";
    private static final String KEY_TRACK_TIP = "show_track_tip";
    private static final String KEY_RECENT_EMPLOYEES = "recent_employees";
    private static final String KEY_FLEX_ALARM = "flex_alarm_settings";
    private static final String KEY_ATTENDANCE_CONFIG = "attendance_config";
    private static final String KEY_ATTENDANCE_ALARM_COUNT = "attendance_alarm_count";
    private static final String KEY_RINGTONE = "notice_ringtone";
    private static final String KEY_VIBRATE = "notice_vibrate";
    private static final String KEY_ACCOUNT = "login_account";
    private static final String KEY_EXPERIENCE_ACCOUNT = "experience_account";
    private static final String KEY_EXPERIENCE_ACCOUNT_TWO = "experience_account_two";
    private static final String KEY_EXPERIENCE_FLAG = "experience_flag";
    private static final String KEY_EXPERIENCE_PHONE = "experience_phone_number";
    private static final String KEY_INDUSTRY = "industry";
    private static final String KEY_EDITION_SERVER_URL = "edition_server_url";
    private static final String KEY_SEC_MUTED = "sec_msg_block";
    private static final String KEY_WORK_MSG_MUTED = "work_msg_block";

    public static SharedPreferences getPreferences() {
        // Android caches one SharedPreferences instance per file name, so calling this on every
        // access is cheap. It needs SOSApplication's context to exist before the first call.
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once, so a getString right after sees the new
        // value even before the disk write.
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /** The stored long, 0 when nothing is stored. */
    public static long getLong(String key) {
        // Defaults to 0, so a stored 0 cannot be told apart from nothing stored.
        return getPreferences().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores each member of a JSON object sent by the server under its own name: booleans as
     * booleans, whole numbers as ints or longs, anything else as text.
     */
    public static void putPreferenceJson(String json) {
        // Null or empty text leaves the store unchanged.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            SharedPreferences.Editor editor = getPreferences().edit();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // org.json gives whole numbers that fit in an int as Integer and larger ones as
                // Long. Fractions, nested objects and JSON null fall to the text branch. For
                // example, {"a":true,"b":7,"c":5000000000,"d":1.5} stores a boolean, int 7, long
                // 5000000000 and the text "1.5". A key's stored type follows whatever the latest
                // JSON sent.
                Object value = object.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            // All members go into one editor and one apply(), so they are stored together.
            editor.apply();
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONObject constructor before any edit, so nothing from
            // it is stored; the error is only printed.
            e.printStackTrace();
        }
    }

    // ---- values a web page keeps (JS bridge) ----

    public static void put(String key, String value) {
        // Goes to the separate web-storage file, so a page's keys cannot collide with the app's
        // setting keys.
        webStorage().edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return webStorage().getString(key, defaultValue);
    }

    public static void remove(String key) {
        webStorage().edit().remove(key).apply();
    }

    /**
     * Clears only the web-storage file; the app's own settings are untouched.
     */
    public static void clear() {
        webStorage().edit().clear().apply();
    }

    private static SharedPreferences webStorage() {
        return SOSApplication.getAppContext().getSharedPreferences(WEB_STORAGE_NAME, Context.MODE_PRIVATE);
    }

    // ---- edition and accounts ----

    /** The work mode (edition type) of the app: 1, 2, 3, 4 or 5; 0 before one is set. */
    public static int getWorkMode() {
        // Returns 0 until setEditionType stores a value under the same key.
        return getInt(KEY_WORK_MODE, 0);
    }

    public static void setEditionType(int editionType) {
        putInt(KEY_WORK_MODE, editionType);
    }

    public static void setAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    public static String getStandardAccount() {
        return getString(KEY_ACCOUNT, "");
    }

    public static String getExperienceAccount() {
        return getString(KEY_EXPERIENCE_ACCOUNT, "");
    }

    public static String getExperienceAccountOne() {
        return getExperienceAccount();
    }

    public static String getExperienceAccountTwo() {
        return getString(KEY_EXPERIENCE_ACCOUNT_TWO, "");
    }

    public static void setExperienceFlag(boolean experience) {
        putBoolean(KEY_EXPERIENCE_FLAG, experience);
    }

    public static void saveExperiencePhoneNumber(String phoneNumber) {
        putString(KEY_EXPERIENCE_PHONE, phoneNumber);
    }

    /** The chosen industry as "code:name". */
    public static void setIndustry(String industry) {
        putString(KEY_INDUSTRY, industry);
    }

    /** The server address the app is set to (the crm.server.url setting). */
    public static String getDefaultServerUrl() {
        // Reads a JVM system property, not the preferences file; "" when the property is unset.
        return System.getProperty("crm.server.url", "");
    }

    /** The server address stored for this edition, or the default one when none is stored. */
    public static String getEditionServerUrl() {
        // A stored value wins. Otherwise the system-property default is read on each call, so it
        // follows later changes to that property.
        return getString(KEY_EDITION_SERVER_URL, getDefaultServerUrl());
    }

    // ---- data refresh ----

    public static int getSavedVersionCode() {
        return getInt(KEY_VERSION_CODE, 0);
    }

    public static void setSavedVersionCode(int versionCode) { putInt(KEY_VERSION_CODE, versionCode); }

    public static boolean isDataInitialized() {
        return getBoolean(KEY_DATA_INITIALIZED, false);
    }

    public static boolean isForceRefresh() {
        return getBoolean(KEY_FORCE_REFRESH, false);
    }

    public static boolean isCustomerResetNeeded() {
        return getBoolean(KEY_CUSTOMER_RESET, false);
    }

    public static void setCustomerResetNeeded(boolean needed) {
        putBoolean(KEY_CUSTOMER_RESET, needed);
    }

    // ---- maps ----

    /** True until a map page has reset the map type once. */
    public static boolean needResetMapType() {
        // Defaults to true, so the first map page sees a reset is due; once set false it stays
        // false until set again.
        return getBoolean(KEY_RESET_MAP_TYPE, true);
    }

    public static void setNeedResetMapType(boolean needed) {
        putBoolean(KEY_RESET_MAP_TYPE, needed);
    }

    public static boolean isResetMapTypeNeeded() {
        // These four aliases read and write the same key as needResetMapType, so any pair of them
        // always agrees.
        return needResetMapType();
    }

    public static void setResetMapTypeNeeded(boolean needed) {
        setNeedResetMapType(needed);
    }

    public static boolean needsMapTypeReset() {
        return needResetMapType();
    }

    public static void setNeedsMapTypeReset(boolean needed) {
        setNeedResetMapType(needed);
    }

    public static boolean isFirstGaodeMap() {
        // Defaults to true until setFirstGaodeMap(false) is stored.
        return getBoolean(KEY_FIRST_GAODE_MAP, true);
    }

    public static void setFirstGaodeMap(boolean first) {
        putBoolean(KEY_FIRST_GAODE_MAP, first);
    }

    // ---- page backgrounds and tips ----

    /** True when pages draw the watermark background behind their content. */
    public static boolean isWatermarkEnabled() {
        // The four methods below all return this same value, so they can only ever be on or off
        // together.
        return getBoolean(KEY_WATERMARK, false);
    }

    public static boolean isNightMode() {
        return isWatermarkEnabled();
    }

    public static boolean isRippleEnabled() {
        return isWatermarkEnabled();
    }

    public static boolean useChatBackground() {
        return isWatermarkEnabled();
    }

    public static boolean isPatternBackgroundEnabled() {
        return isWatermarkEnabled();
    }

    public static void setShowGeoFenceTip(boolean show) {
        putBoolean(KEY_GEO_FENCE_TIP, show);
    }

    public static void setElectricFenceFlag(boolean show) {
        // Writes the same key as setShowGeoFenceTip; the two names are interchangeable.
        setShowGeoFenceTip(show);
    }

    public static void setShowTrackTip(boolean show) {
        putBoolean(KEY_TRACK_TIP, show);
    }

    public static void setLocationTrajectoryFlag(boolean show) {
        // Writes the same key as setShowTrackTip.
        setShowTrackTip(show);
    }

    // ---- messages ----

    public static boolean isSecMuted() {
        return getBoolean(KEY_SEC_MUTED, false);
    }

    public static boolean isBlockMsg() {
        // Same key as isSecMuted, which setBlockMsg writes.
        return isSecMuted();
    }

    public static void setBlockMsg(boolean block) {
        putBoolean(KEY_SEC_MUTED, block);
    }

    public static boolean isWorkNoticeMuted() {
        return getBoolean(KEY_WORK_MSG_MUTED, false);
    }

    public static boolean isWorkMsgBlock() {
        // Same key as isWorkNoticeMuted, which setWorkMsgBlock writes.
        return isWorkNoticeMuted();
    }

    public static void setWorkMsgBlock(boolean block) {
        putBoolean(KEY_WORK_MSG_MUTED, block);
    }

    public static void putRingtone(Object ringtone) {
        // String.valueOf stores any object as its toString text, and null as the text "null".
        putString(KEY_RINGTONE, String.valueOf(ringtone));
    }

    public static void putVibrate(Object vibrate) {
        putString(KEY_VIBRATE, String.valueOf(vibrate));
    }

    // ---- attendance ----

    public static String getFlexAlarmSettings() {
        return getString(KEY_FLEX_ALARM, "");
    }

    public static void saveFlexAlarmSettings(String json) {
        putString(KEY_FLEX_ALARM, json);
    }

    /** Keeps the attendance configuration the server sent, as JSON. */
    public static void saveAttendanceConfig(Object config) {
        // Stored as Gson's JSON text of the object; a null config is stored as the text "null".
        putString(KEY_ATTENDANCE_CONFIG, new Gson().toJson(config));
    }

    public static int getAttendanceAlarmCount() {
        return getInt(KEY_ATTENDANCE_ALARM_COUNT, 0);
    }

    public static void setAttendanceAlarmCount(int count) {
        putInt(KEY_ATTENDANCE_ALARM_COUNT, count);
    }

    // ---- recent employees ----

    /** Puts chosen people (e.g. schedule executors) in their natural order; null is left alone. */
    public static <T extends Comparable<? super T>> void sort(List<T> items) {
        if (items != null) {
            // Sorts in place by natural order; the sort is stable, so equal items keep their
            // relative order.
            Collections.sort(items);
        }
    }

    /** The codes of the recently chosen employees, most recent first; empty when none. */
    public static List<String> getRecentEmployees() {
        String json = getString(KEY_RECENT_EMPLOYEES, "");
        // No stored text means nothing to parse. Gson also returns null for the text "null".
        List<String> codes = json.isEmpty() ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        // A missing or null list becomes a new empty ArrayList, so callers never get null.
        return codes == null ? new ArrayList<String>() : codes;
    }
}
