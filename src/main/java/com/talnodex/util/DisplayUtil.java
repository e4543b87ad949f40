package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnodex.application.SOSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The density helpers of {@link DensityUtils} plus the time-range, text, photo and sharing helpers
 * of the chat, attendance and plugin pages.
 */
public class DisplayUtil extends DensityUtils {

    /** Photos are scaled down to at most this many pixels on their longer side. */
    private static final int MAX_PHOTO_SIDE = 1280;
    private static final int PHOTO_QUALITY = 80;

    /** The value under key as text; "" when the map is null or holds nothing there. */
    public static String getStringValue(Map<?, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** True when the app holds the permission. */
    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(SOSApplication.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Every occurrence of the keyword in the text drawn in the colour; the text as is without one. */
    public static CharSequence highlightKeyword(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int from = text.indexOf(keyword);
            while (from >= 0) {
                result.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(keyword, from + keyword.length());
            }
        }
        return result;
    }

    // ---- time ranges (local time) ----

    public static long getDayStartMillis(Date date) {
        return startOfDay(date.getTime());
    }

    /** The last millisecond of the date's day. */
    public static long getDayEndMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(date.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getTodayEnd() {
        return getDayEndMillis(new Date());
    }

    /** Midnight at the start of this week's Monday. */
    public static long getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart());
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of this week's Sunday. */
    public static long getWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getWeekStart());
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return calendar.getTimeInMillis() - 1;
    }

    /** Midnight at the start of this month's first day. */
    public static long getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of this month. */
    public static long getMonthEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStart());
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    // ---- photos ----

    /** A new image file path for the user under the app's files: USER/sub/TIME.jpg. */
    public static String getFilePath(String userKey, String sub) {
        Context context = SOSApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        File userFolder = new File(base != null ? base : context.getFilesDir(), userKey == null ? "" : userKey);
        return ScreenUtils.buildPath(userFolder.getAbsolutePath(), sub);
    }

    public static String buildImagePath(String userKey, String sub) {
        return getFilePath(userKey, sub);
    }

    /**
     * Scales the photo file down to at most 1280 pixels on its longer side and saves it again as a
     * JPEG (quality 80), in place. A file that cannot be read is left as it is.
     */
    public static void compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_PHOTO_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_PHOTO_SIDE) {
            float scale = MAX_PHOTO_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    public static void processImage(String path) {
        compressImage(path);
    }

    public static void handleCapturedImage(String path) {
        compressImage(path);
    }

    /** Lets the gallery see a new photo file. */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(SOSApplication.getAppContext(), new String[]{path}, null, null);
    }

    /** The address an uploaded image is served from on the server the app is set to. */
    public static String getRemoteUrl(String imageName) {
        String server = PreferenceUtil.getDefaultServerUrl();
        if (!server.isEmpty() && !server.endsWith("/")) {
            server = server + "/";
        }
        return server + imageName;
    }

    /** The image URL asking for a square thumbnail of size pixels. */
    public static String buildThumbnailUrl(String url, int size) {
        if (url == null) {
            return null;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + size;
    }

    public static String ellipsize(String url, int size) {
        return buildThumbnailUrl(url, size);
    }

    /**
     * Shares a link through the apps the system offers: the title as subject and the text
     * followed by the link as content. imagePath, site and siteUrl have no place in such a share.
     */
    public static void share(Activity activity, String title, String titleUrl, String text, String url,
                             String imageUrl, String imagePath, String site, String siteUrl) {
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            content.append(text);
        }
        if (!TextUtils.isEmpty(link)) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(Intent.createChooser(send, title));
    }
}
