/*
 * A review tag: tagName labels its checkbox, tagCode is the value submitted, voted sets the
 * initial check state, and voteTimes holds a count.
 */
package com.talnodex.ent_plugin.detail.model;

public class Tag {
    private long voteTimes;
    private String tagName;
    private String tagCode;
    private boolean voted;

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public long getVoteTimes() {
        return voteTimes;
    }

    public boolean isVoted() {
        return voted;
    }
}
