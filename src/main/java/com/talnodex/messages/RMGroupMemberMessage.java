package com.talnodex.messages;

/**
 * Posted while members are removed from a group chat. Status: 0 the request is under way, 1 done, 2 failed.
 */
public class RMGroupMemberMessage {

    private final String groupId;
    private final int status;

    public RMGroupMemberMessage(String groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
