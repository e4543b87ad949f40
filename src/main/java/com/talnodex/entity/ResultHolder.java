package com.talnodex.entity;

/**
 * Holds one value that a callback hands over, so the code that started the call can read it once
 * the call has returned.
 */
public class ResultHolder<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
