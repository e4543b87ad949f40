/*
 * Supplies RxJava schedulers through one lazily created shared instance: the I/O pool for
 * background work and the Android main thread for UI delivery, both fetched from the library on
 * each call.
 */
package com.talnodex.hqcrm.config.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Scheduler;

public class DefaultSchedulerProvider implements SchedulerProvider {

    @Nullable
    private static DefaultSchedulerProvider instance;

    private DefaultSchedulerProvider() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static DefaultSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new DefaultSchedulerProvider();
        }
        return instance;
    }

    @NonNull
    @Override
    public Scheduler getIoScheduler() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler getMainScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
