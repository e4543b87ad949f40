package com.talnodex.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main (UI) thread or on a background thread.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs the task on the main thread: at once when called there, else posted to it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /** Posts the task to the main thread, to run after the current work there. */
    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }
}
