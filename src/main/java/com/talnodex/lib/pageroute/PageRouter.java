package com.talnodex.lib.pageroute;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Opens screens by the name their {@link Page} annotation gives, looked up among the activities
 * the app's manifest registers. A name that no screen carries is taken as an activity's class
 * name.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** The intent that opens the screen of the given page name. */
    public Intent getIntent(Context context, String pageName) {
        String className = findPage(context, pageName);
        return new Intent().setClassName(context, className != null ? className : pageName);
    }

    public Intent buildIntent(Context context, String pageName) {
        return getIntent(context, pageName);
    }

    public Intent createIntent(Context context, String pageName) {
        return getIntent(context, pageName);
    }

    /** The class name of the registered activity that carries the page name, or null. */
    private static String findPage(Context context, String pageName) {
        ActivityInfo[] activities;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            activities = info.activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (activities != null) {
            for (ActivityInfo activity : activities) {
                Page page = pageOf(context, activity.name);
                if (page != null && page.value().equals(pageName)) {
                    return activity.name;
                }
            }
        }
        return null;
    }

    private static Page pageOf(Context context, String className) {
        try {
            return Class.forName(className, false, context.getClassLoader()).getAnnotation(Page.class);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
