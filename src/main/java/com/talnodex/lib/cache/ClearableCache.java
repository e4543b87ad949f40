package com.talnodex.lib.cache;

/**
 * A cache in memory that can be emptied, for example when the user changes.
 */
public abstract class ClearableCache {

    /** Whether the cache keeps anything at all. */
    protected abstract boolean isCacheEnabled();

    /** Drops everything the cache keeps. */
    protected abstract void clearCache();
}
