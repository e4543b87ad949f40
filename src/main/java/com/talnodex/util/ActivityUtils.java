package com.talnodex.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages of a flow that are closed together: a page registers itself, and clearing the stack
 * finishes every registered page that is still open except the one asking.
 */
public class ActivityUtils {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        STACK.add(new WeakReference<>(activity));
    }

    public static synchronized void clearActivityStack(Activity current) {
        Iterator<WeakReference<Activity>> iterator = STACK.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != current) {
                iterator.remove();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
