package com.talnodex.debugsetting.model;

/**
 * The debug switches that the debug screens read and change.
 */
public interface DebugSettingsStore {

    boolean isLogEnabled();

    void setLogEnabled(boolean enabled);
}
