/*
 * Gives the injection graph a Context taken from the application delegate passed to the
 * constructor.
 */
package com.talnodex.application.di.module;

import android.content.Context;

import com.talnodex.application.SOSApplication;

import dagger.Provides;

/**
 * The bindings every product shares: the application context.
 */
@dagger.Module(library = true, complete = false)
public class BaseApplicationModule {

    private final SOSApplication application;

    public BaseApplicationModule(SOSApplication application) {
        this.application = application;
    }

    @Provides
    Context provideApplicationContext() {
        // Returns the Android Application held by the delegate, so injected code gets an app-wide
        // Context.
        return application.getApplication();
    }
}
