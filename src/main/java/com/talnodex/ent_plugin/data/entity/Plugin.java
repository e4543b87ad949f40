/*
 * Gson mapping for one plugin entry. Several JSON keys are renamed: icon, category, creatorName
 * and creatorCode. Two getters derive values instead of returning fields: isInstalled reads
 * installStatus as a flag, and getPluginStatus converts the raw status string into a PluginStatus.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talnodex.ent_plugin.data.data.PluginStatus;
import com.talnodex.util.NumberParser;

import java.util.List;

public class Plugin {

    private String pluginName;

    private String pluginId;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("category")
    private List<Industry> industries;
    @SerializedName("creatorName")
    private String installerName;

    @SerializedName("creatorCode")
    private String installCode;
    private long installTime;

    /**
     * Kept as the raw string and converted only when getPluginStatus is called.
     */
    private String status;

    private int intstalledTimes;

    private int installStatus;

    private String shortDesc;

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInstallerName() {
        return installerName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getInstalledTimes() {
        return intstalledTimes;
    }

    public boolean isInstalled() {
        // Only the value 1 counts as installed. A missing key leaves the default 0, which returns
        // false, as does any other number.
        return 1 == installStatus;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "name='" + pluginName + '\'' +
                ", code='" + pluginId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", industries=" + industries +
                ", installerName='" + installerName + '\'' +
                ", installCode='" + installCode + '\'' +
                ", installTime=" + installTime +
                ", installStatus=" + installStatus +
                ", desc='" + shortDesc + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public PluginStatus getPluginStatus() {
        // The status string goes through NumberParser.parseInt and then PluginStatus.fromCode, so
        // the result for a missing or non-numeric status depends on those two.
        return PluginStatus.fromCode(NumberParser.parseInt(status));
    }
}
