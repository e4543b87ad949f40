package com.talnodex.duang.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;

/**
 * Tells the user of a pushed must-read message ("duang"), by its code, with a notification under
 * the id the kind of push gives (sent, replied, read, ...), so a newer push of the same kind
 * replaces the older one.
 */
public class DuangDetailByPushTask extends AsyncTask<String, Void, String> {

    private static final String CHANNEL = "duang";

    private final int notificationId;

    public DuangDetailByPushTask(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    protected String doInBackground(String... codes) {
        return codes.length > 0 ? codes[0] : null;
    }

    @Override
    protected void onPostExecute(String code) {
        if (code == null) {
            return;
        }
        Context context = SOSApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(StringResolver.resolve(R.string.shoudaoyitiaoduang))
                .setContentText(code)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
