package com.talnodex.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a loading indicator over a screen's content while it loads: attach lays a centred
 * progress bar over the content of the activity, detach takes it off again.
 */
public class LoadingHelper {

    private static final String TAG_LOADING = "com.talnodex.util.LoadingHelper";

    public static void attach(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(TAG_LOADING) != null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setTag(TAG_LOADING);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(progressBar, params);
    }

    public static void detach(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View progressBar = content.findViewWithTag(TAG_LOADING);
        if (progressBar != null) {
            content.removeView(progressBar);
        }
    }
}
