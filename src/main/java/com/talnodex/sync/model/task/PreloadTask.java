/*
 * Runs DataPreloader with a null argument and marks the task finished once preload returns.
 */
package com.talnodex.sync.model.task;

import com.talnodex.preload.DataPreloader;
import com.talnodex.sync.SyncTask;

public class PreloadTask extends SyncTask {
    public PreloadTask(String id) {
        super(id);
    }

    @Override
    public void run() {
        new DataPreloader(null).preload();
        setFinished(true);
    }
}
