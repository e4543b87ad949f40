package com.talnodex.messages;

/**
 * Posted while a group chat is dissolved (or the user leaves or is removed from it). Status: 0 the request is under way, 1 done, 2 failed.
 */
public class DestroyGroupMessage {

    private final String groupId;
    private final int status;

    public DestroyGroupMessage(String groupId, int status) {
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
