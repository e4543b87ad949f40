/*
 * Plain data for one row of a plugin list, read through getters for the name, id, mobile URL,
 * icon, service name and short description.
 */
package com.talnodex.ent_plugin.data.entity;

/**
 * 插件列表项
 */
public class PluginSummary {

    private String pluginName;
    private String mobileUrl;
    private String pluginId;
    private String serviceName;
    private String pcUrl;
    private String icon;
    private String nameIndex;
    private String shortDesc;
    private String serviceId;

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
