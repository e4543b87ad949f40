/*
 * Passes this task's progress listener to SyncContext.startSync. The class itself never sets a
 * finished state.
 */
package com.talnodex.sync.model.task;

import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;

public class SyncStepTask extends SyncTask {

    private SyncContext syncTool;

    public SyncStepTask(SyncContext syncTool, String id) {
        super(id);
        this.syncTool = syncTool;
    }

    @Override
    public void run() {
        syncTool.startSync(getProgressListener());
    }
}
