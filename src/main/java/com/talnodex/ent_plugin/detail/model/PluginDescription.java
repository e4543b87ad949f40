/*
 * Holds a plugin's text description, its structure items and a list of recommended plugins.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class PluginDescription {
    private String textDescription;
    private long pluginId;
    /**
     * Each entry exposes a recommended plugin's id, name and short description.
     */
    private List<RecommendedPlugin> recommend;
    private List<StructureItem> structure;

    public String getTextDescription() {
        return textDescription;
    }

    public List<StructureItem> getStructure() {
        return structure;
    }

    public List<RecommendedPlugin> getRecommend() {
        return recommend;
    }
}
