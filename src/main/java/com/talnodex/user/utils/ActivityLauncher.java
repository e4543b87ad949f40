/*
 * Every start goes through intentFor, which makes a fresh intent or takes the caller's, points it
 * at the screen class and returns it. start, launch and the two-argument open pass no intent; the
 * rest pass one along. Results come back to the activity or fragment that started the screen.
 */
package com.talnodex.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens a screen by its class. The caller's intent, when given, carries the extras; its component
 * is set to the screen. A start from a context that is no activity opens a new task.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<? extends Activity> screen) {
        startActivity(context, screen, null);
    }

    public static void launch(Context context, Class<? extends Activity> screen) {
        startActivity(context, screen, null);
    }

    public static void open(Context context, Class<? extends Activity> screen) {
        startActivity(context, screen, null);
    }

    public static void open(Context context, Class<? extends Activity> screen, Intent intent) {
        startActivity(context, screen, intent);
    }

    public static void navigate(Context context, Class<? extends Activity> screen, Intent intent) {
        startActivity(context, screen, intent);
    }

    /**
     * Android refuses to start an activity from an application or service context without
     * FLAG_ACTIVITY_NEW_TASK, so only non-activity contexts get the flag.
     */
    public static void startActivity(Context context, Class<? extends Activity> screen, Intent intent) {
        Intent target = intentFor(context, screen, intent);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    public static void startForResult(Activity activity, Class<? extends Activity> screen, Intent intent, int requestCode) {
        activity.startActivityForResult(intentFor(activity, screen, intent), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> screen, Intent intent, int requestCode) {
        startForResult(activity, screen, intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<? extends Activity> screen, Intent intent, int requestCode) {
        // The fragment must be attached, since its activity is the context the intent's component
        // is built from. The result is delivered to the fragment.
        fragment.startActivityForResult(intentFor(fragment.getActivity(), screen, intent), requestCode);
    }

    private static Intent intentFor(Context context, Class<? extends Activity> screen, Intent intent) {
        // The caller's intent object itself is changed, not copied, so after the call its
        // component points at this screen.
        Intent target = intent == null ? new Intent() : intent;
        target.setClass(context, screen);
        return target;
    }
}
