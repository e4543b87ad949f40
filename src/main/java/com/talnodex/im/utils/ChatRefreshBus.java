/*
 * Tells registered listeners when a new screenshot appears on the device, using one shared
 * instance built on the application context. The first register call starts a media-store observer
 * and the unregister call that empties the list stops it, so pictures are watched only while
 * someone listens. On each change, latestImagePath reads the newest picture's path; it is reported
 * only when it differs from the last one reported and contains "screenshot" in any letter case.
 * Callbacks run on the main thread, because the observer's handler uses the main looper.
 */
package com.talnodex.im.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the device's pictures while a listener is registered and tells the listeners of each
 * new screenshot (a picture whose path names a screenshot).
 */
public class ChatRefreshBus {

    public interface Listener {
        void onScreenShot(String path);
    }

    private static ChatRefreshBus instance;

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * The last path reported, so several change calls for the same newest picture report it once.
     */
    private String lastPath;

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = latestImagePath();
            if (path != null && !path.equals(lastPath)
                    && path.toLowerCase(Locale.US).contains("screenshot")) {
                lastPath = path;
                // Iterates over a copy so a listener may unregister itself inside its callback
                // without breaking the loop.
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onScreenShot(path);
                }
            }
        }
    };

    private ChatRefreshBus(Context context) {
        this.context = context;
    }

    public static synchronized ChatRefreshBus getInstance(Context context) {
        if (instance == null) {
            instance = new ChatRefreshBus(context.getApplicationContext());
        }
        return instance;
    }

    public void register(Listener listener) {
        // Checked before adding, so the observer is registered once, on the step from no listeners
        // to one.
        if (listeners.isEmpty()) {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Path of the most recently added picture, or null when there is none or the query throws; the
     * cursor is closed on every path.
     */
    private String latestImagePath() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
