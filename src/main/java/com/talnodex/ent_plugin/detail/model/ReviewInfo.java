/*
 * One user's review of a plugin: a score, the comment text, the author's name and a commentOn
 * value, plus lists of tags.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class ReviewInfo {
    private double score;
    private String comment;
    private long commentOn;
    private String userName;
    private long pluginId;
    private String uid;
    private List<Tag> tags;
    /**
     * WriteReviewActivity builds one checkbox per entry here, in list order.
     */
    private List<Tag> allTags;

    public String getComment() {
        return comment;
    }

    public double getScore() {
        return score;
    }

    public List<Tag> getAllTags() {
        return allTags;
    }

    public String getUserName() {
        return userName;
    }

    public long getCommentOn() {
        return commentOn;
    }
}
