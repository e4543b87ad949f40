package com.talnodex.messages;

/**
 * Posted when a group chat changed; deliverOwner tells that the group now has a new owner.
 */
public class GroupChangeEvent {

    private String groupId;
    private String ownerName;
    private boolean deliverGroupOwner;

    public GroupChangeEvent groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupChangeEvent deliverOwner(String ownerName) {
        this.ownerName = ownerName;
        this.deliverGroupOwner = true;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isDeliverGroupOwner() {
        return deliverGroupOwner;
    }
}
