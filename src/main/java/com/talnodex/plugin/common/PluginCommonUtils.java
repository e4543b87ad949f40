package com.talnodex.plugin.common;

import com.talnodex.util.FeatureSwitch;

/**
 * Whether the plugin platform (template pages, executive work, plugin messages) is part of this
 * build: it belongs to the CRM edition.
 */
public class PluginCommonUtils {

    public static boolean isEnabled() {
        return FeatureSwitch.isCrmEdition();
    }

    public static boolean isPluginEnabled() {
        return isEnabled();
    }

    public static boolean isPluginAvailable() {
        return isEnabled();
    }

    public static boolean isWorkEnabled() {
        return isEnabled();
    }
}
