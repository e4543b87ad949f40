package com.talnodex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talnodex.application.SOSApplication;

/**
 * Looks up string, colour and drawable resources through the application context, so that code
 * without a context of its own (presenters, entities, adapters) can read them.
 */
public class StringResolver {

    private static Context context() {
        return SOSApplication.getAppContext();
    }

    /** The string of the given id, formatted with the arguments when there are any. */
    public static String getString(int id, Object... formatArgs) {
        Context context = context();
        if (formatArgs == null || formatArgs.length == 0) {
            return context.getString(id);
        }
        return context.getString(id, formatArgs);
    }

    /** The strings of the given ids, joined without a separator. */
    public static String getString(int[] ids) {
        StringBuilder builder = new StringBuilder();
        for (int id : ids) {
            builder.append(getString(id));
        }
        return builder.toString();
    }

    public static String get(int id) {
        return getString(id);
    }

    public static String get(int[] ids) {
        return getString(ids);
    }

    public static String resolve(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String resolveString(int id) {
        return getString(id);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String formatString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String format(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String joinStrings(int... ids) {
        return getString(ids);
    }

    public static String join(int[] ids) {
        return getString(ids);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context(), id);
    }

    public static int resolveColor(int id) {
        return getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    /** Sets the background drawable of the view. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
