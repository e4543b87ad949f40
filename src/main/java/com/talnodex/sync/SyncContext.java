package com.talnodex.sync;

/**
 * What the steps of the data sync call on the sync that runs them: the whole data sync, the
 * synchronisation of changes, and the customer sync with its reset. Progress goes to the step's
 * listener.
 */
public interface SyncContext {

    void startSync(SyncTask.ProgressListener listener);

    void synchronize(SyncTask.ProgressListener listener);

    /** Removes the customers kept on the device before a full customer sync. */
    void clearCustomers();

    /** Makes the next customer sync fetch every customer, not only the changed ones. */
    void markFullCustomerSync();

    void syncCustomers(SyncTask.ProgressListener listener);
}
