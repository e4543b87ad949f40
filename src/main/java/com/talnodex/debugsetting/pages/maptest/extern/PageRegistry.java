/*
 * Lists the map test pages as a fixed list of name and screen pairs.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

import com.talnodex.debugsetting.pages.maptest.GeoTestActivity;
import com.talnodex.debugsetting.pages.maptest.PoiListActivity;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map test pages, in the order the map test list shows them.
 */
public class PageRegistry {

    /**
     * The list is wrapped as unmodifiable, so add or remove throws UnsupportedOperationException.
     * New pages go here, in display order.
     */
    public static final List<PageItem> pages = Collections.unmodifiableList(Arrays.asList(
            new PageItem("Environment", EnvironmentSettingActivity.class),
            new PageItem("Geocode", GeoTestActivity.class),
            new PageItem("POI list", PoiListActivity.class)
    ));
}
