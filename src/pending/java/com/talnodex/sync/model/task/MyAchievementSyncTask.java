/*
 * Syncs achievements through AchievementSyncHelper using the shared DatabaseHelper. It syncs type
 * 1, then type 2, then the achievement data, and finally the achievements with the device id, task
 * name and progress listener. A cancelled task returns before any of these calls.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.sync.SyncTask;
import com.talnodex.userdefined.myachievement.AchievementSyncHelper;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.db.DatabaseHelper;

public class MyAchievementSyncTask extends SyncTask {
    private Context mContext;

    public MyAchievementSyncTask(Context context, String id) {
        super(id);
        mContext = context;
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        DatabaseHelper database = DatabaseHelper.getInstance(mContext);
        AchievementSyncHelper.syncAchievementType(mContext, database, 1);
        AchievementSyncHelper.syncAchievementType(mContext, database, 2);
        AchievementSyncHelper.syncAchievementData(mContext, database);
        // The task itself is passed along with false. This class never calls setFinished.
        AchievementSyncHelper.syncAchievement(mContext, database, DeviceInfo.getDeviceId(mContext), getName(),
                getProgressListener(), false, this);
    }
}
