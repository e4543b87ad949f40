/*
 * Aggregate review data for a plugin: a double score, a list of tags and display info entries.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class ReviewSummary {
    private double score;
    private long total;
    private long pluginId;
    private boolean canComment;
    private List<Tag> tags;
    /**
     * Each DisplayInfo pairs an image URL with a text description.
     */
    private List<DisplayInfo> displayInfo;

    public double getScore() {
        return score;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<DisplayInfo> getDisplayInfo() {
        return displayInfo;
    }
}
