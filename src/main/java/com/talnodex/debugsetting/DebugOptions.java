/*
 * Lists the debug menu's rows as one fixed array, each row pairing a title with the screen it
 * opens. Every entry uses the (title, class) constructor, so getAction() is null for all of them
 * and each has a target class.
 */
package com.talnodex.debugsetting;

import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.debugsetting.pages.ImgTestActivity;
import com.talnodex.debugsetting.pages.OrganizationTestActivity;
import com.talnodex.debugsetting.pages.PageStatusActivity;
import com.talnodex.debugsetting.pages.TarCacheSettingActivity;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.pages.maptest.main.MapTestActivity;
import com.talnodex.debugsetting.pages.test_entrance.TestEntranceActivity;
import com.talnodex.debugsetting.view.impl.DataAndSettingManagerActivity;
import com.talnodex.debugsetting.view.impl.TestServerUrlSettingActivity;

/**
 * The rows of the debug menu, in their order on the screen.
 */
public class DebugOptions {

    /**
     * The field is final but the array is not, so an element can still be replaced. A new row
     * needs one more entry here, placed where it should appear on the screen.
     */
    public static final DebugEntry[] OPTIONS = {
            new DebugEntry("Server address", TestServerUrlSettingActivity.class),
            new DebugEntry("Data and settings", DataAndSettingManagerActivity.class),
            new DebugEntry("Map environment", EnvironmentSettingActivity.class),
            new DebugEntry("Map tests", MapTestActivity.class),
            new DebugEntry("Image", ImgTestActivity.class),
            new DebugEntry("Organization", OrganizationTestActivity.class),
            new DebugEntry("Page status", PageStatusActivity.class),
            new DebugEntry("Tar cache", TarCacheSettingActivity.class),
            new DebugEntry("Test entrance", TestEntranceActivity.class),
    };
}
