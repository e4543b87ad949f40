package com.talnodex.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The density helpers of {@link DensityUtils} plus the file and notification helpers of the
 * upgrade and attendance pages.
 */
public class ScreenUtils extends DensityUtils {

    /** The notification channel of the app's own notices (Android 8 and later need one). */
    private static final String CHANNEL_ID = "app_notices";

    /** The version name inside an APK file; "" when the file is missing or not an APK. */
    public static String getApkVersionName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The MD5 digest of the file's bytes as 32 lower-case hex digits. */
    public static String getFileMd5(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * A new, not yet existing image file path in the folder sub under root (the folders are made),
     * named by the current time: root/sub/1700000000000.jpg.
     */
    public static String buildPath(String root, String sub) {
        File folder = sub == null || sub.isEmpty() ? new File(root) : new File(root, sub);
        folder.mkdirs();
        return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Shows (or replaces) notification id, which opens contentIntent when tapped. */
    public static void showNotification(Context context, String ticker, String title, String text,
                                        PendingIntent contentIntent, int iconRes, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
