package com.talnodex.db.entity;

/**
 * One stored setting of the user's local database: a key and its value as text.
 */
public class SettingEntity {

    private String key;
    private String value;

    public SettingEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
