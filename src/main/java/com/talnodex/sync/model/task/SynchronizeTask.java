/*
 * Passes this task's progress listener to SyncContext.synchronize. This class never calls
 * setFinished itself.
 */
package com.talnodex.sync.model.task;

import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;

public class SynchronizeTask extends SyncTask {

    private SyncContext synchronization;

    public SynchronizeTask(SyncContext synchronization, String id) {
        super(id);
        this.synchronization = synchronization;
    }

    @Override
    public void run() {
        synchronization.synchronize(getProgressListener());
    }
}
