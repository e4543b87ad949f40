package com.talnodex.debugsetting;

import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;

/**
 * The rows of the debug menu, in their order on the screen.
 */
public class DebugOptions {

    public static final DebugEntry[] OPTIONS = {
            new DebugEntry("Map environment", EnvironmentSettingActivity.class),
    };
}
