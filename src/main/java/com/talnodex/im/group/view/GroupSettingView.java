/*
 * Callbacks a group settings screen implements: list members with a total, show the editable name,
 * delete or quit controls, a switch state, refresh, and finish.
 */
package com.talnodex.im.group.view;

import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.im.utils.BaseView;

import java.util.List;

public interface GroupSettingView extends BaseView {
    void showMembers(List<GroupMember> members, int total);

    void setGroupName(boolean canEdit, String groupName);

    void showDeleteGroup();

    void showQuitGroup();

    void setSwitchState(boolean checked, boolean slient);

    void finishView();

    void refreshGroupInfo();

}
