/*
 * Describes a plugin developer by id, name and description, together with the developer's plugins
 * as Plugin entities and a list of version history entries. Every field is read through a getter,
 * and no setters are declared.
 */
package com.talnodex.ent_plugin.detail.model;

import com.talnodex.ent_plugin.data.entity.Plugin;

import java.util.List;

public class PluginDeveloperInfo {
    private long developerId;
    private String developerName;
    private String description;

    private List<Plugin> pluginList;
    private List<VersionHistory> history;

    public long getDeveloperId() {
        return developerId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDescription() {
        return description;
    }

    public List<Plugin> getPluginList() {
        return pluginList;
    }

    public List<VersionHistory> getHistory() {
        return history;
    }
}
