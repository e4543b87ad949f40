/*
 * Declares a feature-specific subtype of SettingsCache that adds no members of its own.
 */
package com.talnodex.hqcrm.awaitsaleorder.config;

import com.talnodex.hqcrm.settings.cache.SettingsCache;

public class AwaitSaleOrderConfig extends SettingsCache {
}
