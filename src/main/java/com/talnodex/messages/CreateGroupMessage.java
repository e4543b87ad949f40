package com.talnodex.messages;

/** A group chat was created: the NewGroupMessage under the name the group screens listen for. */
public class CreateGroupMessage extends NewGroupMessage {

    public CreateGroupMessage(String groupId) {
        super(groupId);
    }
}
