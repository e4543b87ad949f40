package com.talnodex.messages;

/**
 * Posted when the user has been put into a new group chat (one created here or elsewhere).
 */
public class NewGroupMessage {

    private final String groupId;

    public NewGroupMessage(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
