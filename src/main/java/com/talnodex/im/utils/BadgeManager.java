package com.talnodex.im.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.PreferenceUtil;

/**
 * The number on the app's launcher icon: the unread chat messages, the join applications not yet
 * seen and the count the caller adds. It is handed to the launcher with the badge broadcast.
 */
public class BadgeManager {

    private static final BadgeManager INSTANCE = new BadgeManager();

    private int badgeCount;

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    /** Counts the badge again; the context defaults to the application's. */
    public void updateBadge(int extraCount, Context context) {
        Context app = context != null ? context.getApplicationContext() : SOSApplication.getAppContext();
        badgeCount = extraCount + EMClient.getInstance().chatManager().getUnreadMessageCount()
                + PreferenceUtil.getInt("apply_notice_count", 0);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launcher != null ? launcher.getComponent() : null;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", app.getPackageName());
        intent.putExtra("badge_count_class_name", component != null ? component.getClassName() : "");
        app.sendBroadcast(intent);
    }
}
