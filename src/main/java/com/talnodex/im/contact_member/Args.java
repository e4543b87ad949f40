package com.talnodex.im.contact_member;

import android.os.Bundle;

/**
 * The arguments of the group members' page: the group's id ("group_id").
 */
public class Args {

    private String groupId;

    public Args setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public Bundle build() {
        Bundle arguments = new Bundle();
        arguments.putString("group_id", groupId);
        return arguments;
    }
}
