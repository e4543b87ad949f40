package com.talnodex.im.group.dao;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a chat group, from the group kept in the application's group map.
 */
public class GroupMemberDao {

    /** The members of the group, each with its chat login id as uid; empty for an unknown group. */
    public List<GroupMember> getMembers(String groupId) {
        List<GroupMember> members = new ArrayList<>();
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            return members;
        }
        for (String loginId : group.getMemberList()) {
            GroupMember member = new GroupMember();
            member.setCode(loginId);
            member.setUid(loginId);
            member.setOwner(loginId.equals(group.getOwner()));
            members.add(member);
        }
        return members;
    }
}
