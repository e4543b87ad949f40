package com.talnodex.im.model;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;

/**
 * Changes the chat groups kept on the device when the server pushes a change.
 */
public class GroupManager {

    /** The group gets its new owner, in the groups in memory and in the database. */
    public void transferOwner(Context context, String groupId, String ownerLoginId, String ownerName) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            group = new IMGroup.GroupDao(context).getGroup(groupId);
        }
        if (group == null) {
            return;
        }
        group.setOwner(ownerLoginId);
        new IMGroup.GroupDao(context).saveOrUpdategroup(group);
        SOSApplication.getInstance().getGroupMap().put(groupId, group);
    }
}
