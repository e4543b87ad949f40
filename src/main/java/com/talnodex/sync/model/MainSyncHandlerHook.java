package com.talnodex.sync.model;

import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;

import java.util.HashMap;

/**
 * Lets the product add its own steps to the main sync: it puts them into the tasks under the key
 * the main sync hands it.
 */
public interface MainSyncHandlerHook {

    void addSyncTasks(HashMap<String, SyncTask> tasks, SyncContext context, String key);
}
