/*
 * Read-only holder of a plugin's name, status, instruction text and administrator details such as
 * name, uid and telephone.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class PluginInfo {
    private String pluginName;
    private String pluginId;
    private String adminName;
    private String statusDesc;
    private String instruction;
    private String adminCode;
    private String status;
    private String adminUid;
    private String telphone;
    /**
     * Settings grouped as titled StructureSection entries, each holding a list of SectionItem
     * subtitle and content pairs.
     */
    private List<StructureSection> vendorSettings;

    public String getPluginName() {
        return pluginName;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getTelphone() {
        return telphone;
    }

    public List<StructureSection> getVendorSettings() {
        return vendorSettings;
    }
}
