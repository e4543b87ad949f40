/*
 * Logs in to IM through the ImLoginManager singleton. Success and failure do the same thing: set
 * progress to 50 and mark the task finished, so a failed login does not leave the task unfinished.
 */
package com.talnodex.sync.model.task;

import com.talnodex.im.login.ImLoginListener;
import com.talnodex.im.login.ImLoginManager;
import com.talnodex.sync.SyncTask;

/**
 * IM登录task
 */
public class ImLoginTask extends SyncTask {
    private static final int PROGRESS_LOGIN_IM = 50;

    public ImLoginTask(String id) {
        super(id);
    }

    @Override
    public void run() {
        ImLoginManager.getInstance().login(new ImLoginListener() {
            @Override
            public void onSuccess() {
                setProgress(PROGRESS_LOGIN_IM);
                setFinished(true);
            }

            @Override
            public void onFailure() {
                setProgress(PROGRESS_LOGIN_IM);
                setFinished(true);
            }
        });
    }
}
