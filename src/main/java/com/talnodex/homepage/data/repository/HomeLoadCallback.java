package com.talnodex.homepage.data.repository;

/**
 * Receives the end of a home page request: its data, or that it failed.
 */
public interface HomeLoadCallback<T> {

    void onSuccess(T data);

    void onFailure();
}
