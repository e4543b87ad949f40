package com.talnodex.im.model.event;

/**
 * A change of a chat group, of the given type.
 */
public class GroupChangeEvent {

    private final int type;
    private final String groupId;

    public GroupChangeEvent(int type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }
}
