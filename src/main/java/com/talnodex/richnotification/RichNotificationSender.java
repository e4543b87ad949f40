package com.talnodex.richnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.List;

/**
 * Posts a notification with a title, a message and one action per item. The notification and
 * each action open the app with the sender's extras and the item's id ("itemId").
 */
public class RichNotificationSender {

    public static final String EXTRA_ITEM_ID = "itemId";
    private static final String CHANNEL = "rich_notification";

    private final Context context;

    public RichNotificationSender(Context context) {
        this.context = context;
    }

    /**
     * @param notificationId the notification's id; a later send with the same id replaces it
     * @param priority       the notification's priority (NotificationCompat.PRIORITY_*)
     */
    public void send(int notificationId, int priority, String title, String message, int icon,
                     List<RichNotificationItem> items, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(priority)
                .setAutoCancel(true)
                .setContentIntent(openApp(notificationId * 10, extras, -1));
        for (int i = 0; i < items.size(); i++) {
            RichNotificationItem item = items.get(i);
            builder.addAction(0, item.getText(), openApp(notificationId * 10 + i + 1, extras, item.getId()));
        }
        manager.notify(notificationId, builder.build());
    }

    private PendingIntent openApp(int requestCode, Bundle extras, int itemId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtras(extras);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
