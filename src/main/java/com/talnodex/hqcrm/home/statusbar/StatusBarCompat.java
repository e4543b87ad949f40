/*
 * Draws a coloured bar behind a translucent status bar. The window is made translucent, any
 * earlier bar view is removed from the decor view, and a new view of status-bar height with the
 * given drawable is added at the top. The content's first child is then pushed down by that height
 * once.
 */
package com.talnodex.hqcrm.home.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarCompat {

    private static final String FLAG = "marginAdded";

    private static void addTopMargin(View contentView, int topMargin) {
        // The tag marks a view already shifted, so repeat calls add the margin only once: with a
        // 72px bar, the margin goes from 0 to 72 on the first call and stays 72 after. Setting the
        // tag replaces any tag the view had.
        if (contentView == null || FLAG.equals(contentView.getTag())) {
            return;
        }
        // The cast requires the view's layout params to be FrameLayout.LayoutParams, otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.topMargin += topMargin;
        contentView.setLayoutParams(lp);
        contentView.setTag(FLAG);
    }

    private static void removeStatusBarView(Activity activity) {
        ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = mDecorView.findViewWithTag("statusBarView");
        if (statusBarView != null) {
            mDecorView.removeView(statusBarView);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Reads the platform status_bar_height dimension; if it is absent, the height is 0, giving
        // a zero-height bar and no shift.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = activity.getResources().getDimensionPixelOffset(resId);
        }
        return result;
    }

    public static void applyTranslucentStatusBar(Activity activity, Drawable drawable) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View mContentView = ((ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
        int statusBarHeight = getStatusBarHeight(activity);
        // Removing before adding lets repeated calls replace the bar instead of stacking views.
        removeStatusBarView(activity);
        addStatusBarView(activity, drawable, statusBarHeight);
        addTopMargin(mContentView, statusBarHeight);
        if (mContentView != null) {
            ViewCompat.setFitsSystemWindows(mContentView, false);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static View addStatusBarView(Activity activity, Drawable drawable, int statusBarHeight) {
        ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackground(drawable);
        statusBarView.setTag("statusBarView");
        mDecorView.addView(statusBarView);
        return statusBarView;
    }


}
