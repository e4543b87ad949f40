package com.talnodex.hqcrm.settings.cache.model;

/**
 * A plain key with its value; the type parameter names the value's type.
 */
public class KeyValue<T> {
    private String key;
    private T value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
