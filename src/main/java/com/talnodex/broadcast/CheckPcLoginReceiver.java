/*
 * Keeps one notification in step with the stored PC login state. onReceive reads the PC OS type
 * name from the user info; it posts the notification when the name is set and cancels it when the
 * name is empty. checkPcLogin and checkPcLogout are static, so they can also be called without a
 * broadcast.
 */
package com.talnodex.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;

/**
 * Shows whether the user is logged in on a PC: a lasting notification while the PC client is
 * logged in, gone when it logs out. It also checks again on the PC login status broadcast.
 */
public class CheckPcLoginReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.talnodex.management.scanLoginPCClientLoginStatusChanged";
    private static final String CHANNEL = "pc_login";
    /**
     * The same id is used for posting and cancelling, so a new post replaces the old notification
     * and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 318;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null name counts as empty, so it too cancels the notification.
        if (TextUtils.isEmpty(UserInfo.getUserInfo().getPcOsTypeName())) {
            checkPcLogout(context);
        } else {
            checkPcLogin(context);
        }
    }

    public static void checkPcLogin(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; creating it again with the same id does not
        // make a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(StringResolver.resolve(R.string.diannaoyidenglu))
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void checkPcLogout(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
