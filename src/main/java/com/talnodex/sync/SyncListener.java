package com.talnodex.sync;

/**
 * Told when a data sync has ended, whether it succeeded, with the sync's message.
 */
public interface SyncListener {

    void onSyncResult(boolean isSuccess, String result);
}
