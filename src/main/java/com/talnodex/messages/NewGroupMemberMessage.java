package com.talnodex.messages;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;

/**
 * Posted while members are added to a group chat. Status: 0 the request is under way, 1 done,
 * 2 failed, 3 the server refused.
 */
public class NewGroupMemberMessage {

    private final String groupId;
    private final int status;

    public NewGroupMemberMessage(String groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }

    /** The group's name as the cached group holds it, or null for a group not cached. */
    public String getGroupName() {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        return group == null ? null : group.getGroupName();
    }
}
