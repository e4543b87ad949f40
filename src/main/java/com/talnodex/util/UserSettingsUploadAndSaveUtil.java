package com.talnodex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.hqcrm.settings.remote.RemoteSettingsApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * Keeps the user's own settings (what the lists show, photo location, message muting) the same on
 * the server and on the device: a change is uploaded as one JSON object under the user's
 * "user_settings" configuration, and the object the server sends is stored back setting by
 * setting.
 */
public class UserSettingsUploadAndSaveUtil {

    /** The preferences file of the user's settings (see util.settings.SettingsHelper). */
    private static final String USER_SETTINGS = "user_settings";
    private static final String CONFIG_KEY = "user_settings";
    private static final String[] MESSAGE_SETTINGS = {"sec_msg_block", "work_msg_block"};

    /** The application context, set by the product's injection graph (its staticInjections). */
    @Inject
    static Context context;

    /** Uploads all of the user's settings on a background thread. */
    public static void uploadSettings() {
        final String json = collectSettings().toString();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                new RemoteSettingsApi().saveSetting(CONFIG_KEY, json, true);
            }
        });
    }

    public static void upload() {
        uploadSettings();
    }

    public static void uploadWorkMessageSettings() {
        uploadSettings();
    }

    public static void uploadFriendSettings() {
        uploadSettings();
    }

    public static void uploadCustomerSettings() {
        uploadSettings();
    }

    public static void uploadEmployeeSettings() {
        uploadSettings();
    }

    /**
     * Stores the settings object the server sent: booleans, numbers and texts each under their
     * name; the message-muting settings go with the app's other message settings.
     */
    public static void saveSettings(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            SharedPreferences.Editor editor = userSettings().edit();
            JSONObject messageSettings = new JSONObject();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (isMessageSetting(key)) {
                    messageSettings.put(key, value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.apply();
            if (messageSettings.length() > 0) {
                PreferenceUtil.putPreferenceJson(messageSettings.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject collectSettings() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : userSettings().getAll().entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
            for (String key : MESSAGE_SETTINGS) {
                object.put(key, PreferenceUtil.getBoolean(key, false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static boolean isMessageSetting(String key) {
        for (String messageKey : MESSAGE_SETTINGS) {
            if (messageKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences userSettings() {
        return context.getSharedPreferences(USER_SETTINGS, Context.MODE_PRIVATE);
    }
}
