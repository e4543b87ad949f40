package com.talnodex.im.share.entity;

import java.io.Serializable;

/** A chat that something is shared into: its id, whether it is a group, and its name. */
public class ReceiverConversationInfo implements Serializable {

    private final String conversationId;
    private final boolean group;
    private final String name;

    public ReceiverConversationInfo(String conversationId, boolean group, String name) {
        this.conversationId = conversationId;
        this.group = group;
        this.name = name;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public String getName() {
        return name;
    }
}
