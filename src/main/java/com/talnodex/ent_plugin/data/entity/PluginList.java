/*
 * Gson target whose only field maps the JSON key "contents" to a list of PluginSummary.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginList {

    private List<PluginSummary> contents;

    public List<PluginSummary> getContents() {
        return contents;
    }
}
