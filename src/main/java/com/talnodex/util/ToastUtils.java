/*
 * Shows short or long toasts from text or a string resource. Every public method ends in the
 * private three-argument show, which is the only place a toast is made. The resource variants
 * resolve their string only after checking the context, and the rest pass their text straight
 * through with a chosen duration. The many names differ only in which overload and duration they
 * reach.
 */
package com.talnodex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts. Nothing is shown when the context is null (a page that is already gone) or the
 * text is empty.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The resource is looked up only when the context is non-null, because getString needs a
     * context. A null context ends the call silently, the same outcome the private show gives.
     */
    public static void show(Context context, int messageRes) {
        if (context != null) {
            show(context, context.getString(messageRes));
        }
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Same guard as the short resource variant, then the text goes through showLong, so it is
     * shown with LENGTH_LONG.
     */
    public static void showLong(Context context, int messageRes) {
        if (context != null) {
            showLong(context, context.getString(messageRes));
        }
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showText(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showError(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToastFromContext(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToastRes(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showTextRes(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showResource(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showRes(Context context, int messageRes) {
        show(context, messageRes);
    }

    /**
     * Null or empty text, such as "" or a resource string that resolves to "", returns without
     * showing anything. The same happens for a null context.
     */
    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is built on the application context, not on the page context that was passed
        // in.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
