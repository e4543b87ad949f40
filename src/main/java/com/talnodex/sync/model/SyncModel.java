package com.talnodex.sync.model;

import com.talnodex.application.SOSApplication;
import com.talnodex.sync.DataSync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the main data sync (the steps of MainSyncHandler) again when the server asks for it, on a
 * worker thread of its own, one sync after the other.
 */
public class SyncModel {

    private static final SyncModel INSTANCE = new SyncModel();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static SyncModel getInstance() {
        return INSTANCE;
    }

    public void syncAll() {
        syncAll(null);
    }

    /** Syncs; authorized goes to the main thread once the user's authorities are stored. */
    public void syncAll(final Runnable authorized) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                new MainSyncHandler(SOSApplication.getAppContext()).run(new DataSync(SOSApplication.getAppContext()), authorized);
            }
        });
    }
}
