package com.talnodex.lib.http;

import com.talnodex.data.SessionManager;

/**
 * Where the HTTP layer reports what concerns the whole app. A session that the server says has
 * timed out is over here too.
 */
public class AsyncHttpOssLibFactory {

    private static final AsyncHttpOssLibFactory INSTANCE = new AsyncHttpOssLibFactory();

    public static AsyncHttpOssLibFactory getInstance() {
        return INSTANCE;
    }

    /** Ends the local session after the server answered that it timed out. */
    public void onSessionTimeout() {
        SessionManager.getInstance().logout();
    }
}
