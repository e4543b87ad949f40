package com.talnodex.im.model.entity;

/**
 * The pushed notice that a chat group has a new owner.
 */
public class GroupOwnerTransfer {

    private String groupId;
    private String ownerLoginId;
    private String ownerName;

    public String getGroupId() {
        return groupId;
    }

    public String getOwnerLoginId() {
        return ownerLoginId;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
