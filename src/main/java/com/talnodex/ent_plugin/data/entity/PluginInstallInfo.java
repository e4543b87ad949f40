/*
 * Install details of one plugin, including its developer and a clause list read from the JSON key
 * "permission", which getVisibleClauses filters for display.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PluginInstallInfo {

    private String pluginId;
    @SerializedName("icon")
    private String iconUrl;
    private String pluginName;

    private String shortDesc;
    private String developerName;

    @SerializedName("permission")
    private List<InstallClause> clauses;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public List<InstallClause> getClauses() {
        return clauses;
    }

    @Override
    public String toString() {
        return "PluginInstallInfo{" +
                "pluginCode='" + pluginId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", pluginDesc='" + shortDesc + '\'' +
                ", developerName='" + developerName + '\'' +
                ", permissions=" + clauses +
                '}';
    }


    /**
     * Returns a new list with the clauses, in order, that are required or selected; a null clause
     * list gives an empty result. For clauses [required, optional unselected, optional selected]
     * it returns the first and third.
     */
    public List<InstallClause> getVisibleClauses() {
        List<InstallClause> result = new ArrayList<>();
        if (clauses != null) {
            for (InstallClause c : clauses) {
                if (c.isNecessary() || c.isSelected()) {
                    result.add(c);
                }
            }
        }
        return result;
    }
}
