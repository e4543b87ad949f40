/*
 * Settings of an installed plugin, with its page URL read from "settingPage". The integer status
 * is compared with, and written from, the PluginStatus ENABLE and DISABLE codes.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talnodex.ent_plugin.data.data.PluginStatus;

public class PluginManagerInfo {

    private String pluginName;
    private String aliasName;
    private String instruction;
    @SerializedName("settingPage")
    private String settingPageUrl;
    private String pluginId;
    private int status;
    private String version;

    public String getPluginName() {
        return pluginName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getVersion() {
        return version;
    }

    public String getSettingPageUrl() {
        return settingPageUrl;
    }

    /**
     * True only when status equals the ENABLE code; any other value, including one the JSON
     * delivered, reads as disabled.
     */
    public boolean isEnabled() {
        return PluginStatus.ENABLE.getCode() == status;
    }

    /**
     * Writes one of exactly two codes, so after this call status is either the ENABLE or the
     * DISABLE code, whatever was parsed before.
     */
    public void setEnabled(boolean enabled) {
        status = enabled ? PluginStatus.ENABLE.getCode() : PluginStatus.DISABLE.getCode();
    }

    @Override
    public String toString() {
        return "PluginManagerInfo{" +
                "pluginCode='" + pluginId + '\'' +
                ", name='" + pluginName + '\'' +
                ", customName='" + aliasName + '\'' +
                ", introduction='" + instruction + '\'' +
                ", customSettingUrl='" + settingPageUrl + '\'' +
                ", status=" + status +
                '}';
    }
}
