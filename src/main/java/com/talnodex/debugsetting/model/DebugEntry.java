package com.talnodex.debugsetting.model;

import android.app.Activity;

/**
 * One row of a debug menu: its title, and the screen it opens or the action it runs.
 */
public class DebugEntry {

    private final String title;
    private final Class<? extends Activity> targetClass;
    private final Runnable action;

    public DebugEntry(String title, Class<? extends Activity> targetClass) {
        this(title, targetClass, null);
    }

    public DebugEntry(String title, Runnable action) {
        this(title, null, action);
    }

    private DebugEntry(String title, Class<? extends Activity> targetClass, Runnable action) {
        this.title = title;
        this.targetClass = targetClass;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    /** The title under the name the test entrance reads. */
    public String getName() {
        return title;
    }

    public Class<? extends Activity> getTargetClass() {
        return targetClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return targetClass;
    }

    public Runnable getAction() {
        return action;
    }
}
