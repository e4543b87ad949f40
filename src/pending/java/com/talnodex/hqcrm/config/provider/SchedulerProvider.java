package com.talnodex.hqcrm.config.provider;

import android.support.annotation.NonNull;

import io.reactivex.q;

/**
 * Supplies the two schedulers; implementations must never return null.
 */
public interface SchedulerProvider {

    @NonNull
    q getIoScheduler();

    @NonNull
    q getMainScheduler();
}
