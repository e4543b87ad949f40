/*
 * Answers each page request from the first source. Only when that source reports a failure does it
 * ask the second source for the same page, handing over the caller's own callback. The caller
 * therefore gets the first source's page, or else whatever the second source returns, success or
 * failure. The code and message of the first failure are dropped. A single instance is created
 * lazily and builds both sources with the application context.
 */
package com.talnodex.birthday.model.source;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayWishPage;

import java.util.List;

/**
 * The birthday pages: asked of the server, and, when that fails, the last answer kept on the
 * device (a failure only when none is kept).
 */
public class BirthdayDataRepository implements BirthdayDataSource {

    private static BirthdayDataRepository instance;

    private final BirthdayDataSource remote;
    private final BirthdayDataSource cached;

    private BirthdayDataRepository(BirthdayDataSource remote, BirthdayDataSource cached) {
        this.remote = remote;
        this.cached = cached;
    }

    /**
     * synchronized, so two threads calling this for the first time still create only one instance.
     */
    public static synchronized BirthdayDataRepository getInstance() {
        if (instance == null) {
            instance = new BirthdayDataRepository(new BirthdayAsyncRemoteDataSource(SOSApplication.getAppContext()),
                    new BirthdayRemoteDataSource(SOSApplication.getAppContext()));
        }
        return instance;
    }

    @Override
    public void fetchWishPage(final int pageIndex, final DataCallback<BirthdayWishPage> callback) {
        remote.fetchWishPage(pageIndex, new DataCallback<BirthdayWishPage>() {
            @Override
            public void onSuccess(BirthdayWishPage page) {
                callback.onSuccess(page);
            }

            @Override
            public void onFailure(int code, String message) {
                // The caller's callback is passed on unchanged, so the second source's success or
                // failure reaches the caller directly.
                cached.fetchWishPage(pageIndex, callback);
            }
        });
    }

    @Override
    public void fetchGroupPage(final int pageIndex, final DataCallback<List<BirthdayGroup>> callback) {
        remote.fetchGroupPage(pageIndex, new DataCallback<List<BirthdayGroup>>() {
            @Override
            public void onSuccess(List<BirthdayGroup> groups) {
                callback.onSuccess(groups);
            }

            @Override
            public void onFailure(int code, String message) {
                cached.fetchGroupPage(pageIndex, callback);
            }
        });
    }
}
