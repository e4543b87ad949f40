package com.talnodex.common.helper.scheduler;

import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;

/**
 * Where the screens' background work and its results run: the app's scheduler provider.
 */
public class SchedulerProvider {

    public static com.talnodex.hqcrm.config.provider.SchedulerProvider getInstance() {
        return DefaultSchedulerProvider.getInstance();
    }

    public static com.talnodex.hqcrm.config.provider.SchedulerProvider getScheduler() {
        return getInstance();
    }
}
