package com.talnodex.lib.pageroute;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by the name their {@link Page} annotation gives. The names are read once from the
 * activities the app's manifest registers. A name that no screen carries is taken as an
 * activity's class name.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private Map<String, String> pages;

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** The intent that opens the screen of the given page name. */
    public Intent getIntent(Context context, String pageName) {
        String className = pages(context).get(pageName);
        return new Intent().setClassName(context, className != null ? className : pageName);
    }

    public Intent buildIntent(Context context, String pageName) {
        return getIntent(context, pageName);
    }

    public Intent createIntent(Context context, String pageName) {
        return getIntent(context, pageName);
    }

    private synchronized Map<String, String> pages(Context context) {
        if (pages == null) {
            pages = new HashMap<String, String>();
            ActivityInfo[] activities = null;
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                activities = info.activities;
            } catch (PackageManager.NameNotFoundException e) {
                // no registered screens: every name is taken as a class name
            }
            if (activities != null) {
                for (ActivityInfo activity : activities) {
                    Page page = pageOf(context, activity.name);
                    if (page != null) {
                        pages.put(page.value(), activity.name);
                    }
                }
            }
        }
        return pages;
    }

    private static Page pageOf(Context context, String className) {
        try {
            return Class.forName(className, false, context.getClassLoader()).getAnnotation(Page.class);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
