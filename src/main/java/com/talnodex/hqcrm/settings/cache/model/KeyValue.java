package com.talnodex.hqcrm.settings.cache.model;

/**
 * A plain key with an untyped value.
 */
public class KeyValue {
    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
