/*
 * Passes the activity and drawable straight to StatusBarCompat.applyTranslucentStatusBar.
 */
package com.talnodex.hqcrm.home.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class StatusBarHelper {
    public static void applyStatusBar(Activity activity, Drawable background) {
        StatusBarCompat.applyTranslucentStatusBar(activity, background);
    }

}
