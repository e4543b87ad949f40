/*
 * Gson-mapped notice carried inside a plugin push. It holds the plugin name, the admin name, and
 * two string lists read from the JSON keys structureInfoList and entranceInfoList. Keys missing
 * from the JSON leave the fields null; PluginPushDialogViewHolder checks both lists with
 * CollectionUtils.isEmpty before it iterates them.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivateInfo {

    private String pluginName;

    @SerializedName("structureInfoList")
    private List<String> infoList;

    @SerializedName("entranceInfoList")
    private List<String> entrances;

    private String adminName;

    public String getPluginName() {
        return pluginName;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public List<String> getEntrances() {
        return entrances;
    }

    public String getAdminName() {
        return adminName;
    }

    /**
     * The only setter, which lets a caller replace the admin name after parsing.
     */
    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    @Override
    public String toString() {
        return "ActivateInfo{" +
                "pluginName='" + pluginName + '\'' +
                ", infos=" + infoList +
                ", entrances=" + entrances +
                ", entManagerName='" + adminName + '\'' +
                '}';
    }
}
