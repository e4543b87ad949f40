package com.talnodex.lib.http.cache;

import com.talnodex.cache.response.ResponseCache;

/**
 * The kept answers of calls: the server can ask for them to be dropped, so screens fetch afresh.
 */
public class HttpCacheManager {

    private static final HttpCacheManager INSTANCE = new HttpCacheManager();

    public static HttpCacheManager getInstance() {
        return INSTANCE;
    }

    /** Drops every kept answer. */
    public void refreshCache() {
        ResponseCache.clear();
    }
}
