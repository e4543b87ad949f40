package com.talnodex.userdefined.approve;

import android.app.Activity;

import com.talnodex.plugin.template.SelectTemplateActivity;

/**
 * Starts writing a daily log from a page: the user picks one of the enterprise's log templates.
 */
public class ApproveLauncher {

    private final Activity activity;

    public ApproveLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        SelectTemplateActivity.startForJournal(activity);
    }
}
