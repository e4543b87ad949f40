package com.talnodex.template;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.widget.GuideDialog;

/**
 * Shows each step of the first-use guides once: a step is known by its flag, and once shown (or
 * once its place has been reached, see {@link GuideTraceLogger}) it is not shown again.
 */
public class GuideDialogHelper {

    private static final String PREFERENCES_NAME = "guide_flags";

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the guide of the flag has been shown or reached. */
    public static boolean hasFlag(String flag) {
        return preferences().getBoolean(flag, false);
    }

    static void setFlag(String flag) {
        preferences().edit().putBoolean(flag, true).apply();
    }

    /**
     * Shows the step below the anchor unless its flag is set, and sets the flag.
     *
     * @param step the index of the step in its guide, from 0
     * @return the dialog shown; null when the step was shown before or the activity is closing
     */
    public static GuideDialog showGuide(Activity activity, View anchor, int step, String text, String flag) {
        if (hasFlag(flag) || activity.isFinishing()) {
            return null;
        }
        setFlag(flag);
        GuideDialog dialog = new GuideDialog(activity, anchor, text);
        dialog.show();
        return dialog;
    }

    public static GuideDialog show(Activity activity, View anchor, int step, String text, String flag) {
        return showGuide(activity, anchor, step, text, flag);
    }
}
