package com.talnodex.driver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.CrmServer;

/** Starts the server stand-in (its data laid back to the seed) and points the app at it before
 * Robolectric creates the application, so that the requests the application makes while it is
 * created (the template list) reach it: for the start command and every test alike. Robolectric
 * finds this plug-in through META-INF/services. */
public class ServerBeforeApp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            CrmServer.startForApp();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
