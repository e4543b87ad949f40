package com.talnodex.hqcrm.config.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.q;

public class DefaultSchedulerProvider implements SchedulerProvider {

    @Nullable
    private static DefaultSchedulerProvider instance;

    private DefaultSchedulerProvider() {

    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; every later call
     * returns that same object.
     */
    public synchronized static DefaultSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new DefaultSchedulerProvider();
        }
        return instance;
    }

    @NonNull
    @Override
    public q getIoScheduler() {
        return io.reactivex.g.a_2.b();
    }

    @NonNull
    @Override
    public q getMainScheduler() {
        return io.reactivex.a.b.a_2.a();
    }
}
