package com.talnodex.cache.base;

/**
 * An in-memory cache: whether it is used, and how it is emptied.
 */
public abstract class BaseCache {

    protected abstract boolean isCacheEnabled();

    protected abstract void clearCache();
}
