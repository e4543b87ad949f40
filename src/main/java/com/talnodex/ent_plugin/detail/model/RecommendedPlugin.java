/*
 * Summary of a recommended plugin: a numeric id, a name and a short description, exposed through
 * getters.
 */
package com.talnodex.ent_plugin.detail.model;

public class RecommendedPlugin {
    private String icon;
    private long pluginId;
    private String pluginName;
    private String shortDesc;

    public long getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
