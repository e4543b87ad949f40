package com.talnodex.messages;

/**
 * Posted while a group chat is renamed. Status: 0 the request is under way, 1 done, 2 failed.
 */
public class NewGroupNameMessage {

    private final String groupId;
    private final int status;

    public NewGroupNameMessage(String groupId, int status) {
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
