package com.talnodex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from one screen to another. {@link #put}/{@link #get} keep any object in memory for
 * the life of the process; {@link #putObject}/{@link #getString} keep an object as JSON text in
 * SharedPreferences, so it outlives the process.
 */
public class DataStore {

    private static final String PREFERENCES_NAME = "data_store";

    private static final DataStore INSTANCE = new DataStore();

    private final Map<String, Object> objects = new HashMap<>();

    private DataStore() {
    }

    public static DataStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    /** The object put under the key; null when there is none. */
    public synchronized Object get(String key) {
        return objects.get(key);
    }

    /** Forgets the key, in memory and in SharedPreferences. */
    public synchronized void remove(String key) {
        objects.remove(key);
        preferences().edit().remove(key).apply();
    }

    /** Keeps the object as JSON text under the key. */
    public void putObject(String key, Object value) {
        preferences().edit().putString(key, new Gson().toJson(value)).apply();
    }

    /** The JSON text kept under the key by {@link #putObject}; null when there is none. */
    public String getString(String key) {
        return preferences().getString(key, null);
    }

    /** The account of the last login, kept by the login screens. */
    public String getLoginAccount() {
        return UserInfo.getUserInfo().getAccount();
    }
}
