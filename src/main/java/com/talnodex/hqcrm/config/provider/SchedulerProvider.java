/*
 * Declares the two schedulers that callers use: one for background I/O work and one for delivery
 * on the main thread.
 */
package com.talnodex.hqcrm.config.provider;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

    @NonNull
    Scheduler getIoScheduler();

    @NonNull
    Scheduler getMainScheduler();
}
