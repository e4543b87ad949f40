/*
 * One version history entry, with a description and a createOn value read through getters.
 */
package com.talnodex.ent_plugin.detail.model;

public class VersionHistory {
    private String description;
    private long createOn;
    private String versionCode;

    public String getDescription() {
        return description;
    }

    public long getCreateOn() {
        return createOn;
    }
}
