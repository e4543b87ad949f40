/*
 * Turns a pushed JSON string into a system notification: handle parses it, makes sure the
 * notification channel exists on API 26 and later, and posts the title and content under one fixed
 * id.
 */
package com.talnodex.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a notice the server pushes to the user ({"title", "content"}) as a notification.
 */
public class PushInfoHandler {

    private static final String CHANNEL = "push_info";
    /**
     * Every notice uses this one id, so a new notice replaces one still showing and notices do not
     * stack.
     */
    private static final int NOTIFICATION_ID = 8000;

    public static void handle(String json) {
        // Null or empty input is ignored before the notification manager is touched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            Context context = SOSApplication.getAppContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // Channels exist only from API 26, and creating a channel whose id already exists
                // does not add a second one, so repeating this on each push keeps a single
                // channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(info.optString("title"))
                    .setContentText(info.optString("content"))
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (JSONException e) {
            // Malformed JSON is only logged, and that notice is not shown.
            e.printStackTrace();
        }
    }
}
