package com.talnodex.im.group.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.view.GroupSettingView;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a group chat kept on this phone for its settings screen: its members (with the add and,
 * for the owner, the remove button), its name, which of quit or dismiss the user may do, and its
 * pin and do-not-disturb switches.
 */
public class GroupSettingPresenter {

    private GroupSettingView view;

    public void attachView(GroupSettingView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadGroup(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            view.finishView();
            return;
        }
        boolean owner = group.isManager(UserInfo.getUserInfo().getImLoginId());
        List<GroupMember> members = new ArrayList<>();
        for (String loginId : group.getMemberList()) {
            GroupMember member = new GroupMember();
            member.setCode(loginId);
            member.setUid(loginId);
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
            if (employee != null) {
                member.setName(employee.getName());
                member.setImageUrl(employee.getImage());
            }
            member.setOwner(loginId.equals(group.getOwner()));
            members.add(member);
        }
        int total = members.size();
        // the members of a company or department group follow the organisation
        if (!group.isDefaultGroup()) {
            members.add(button("code_add_member"));
            if (owner) {
                members.add(button("code_remove_member"));
            }
        }
        view.showMembers(members, total);
        view.setGroupName(!group.isDefaultGroup(), group.getName());
        if (owner && !group.isDefaultGroup()) {
            view.showDeleteGroup();
        } else if (!group.isDefaultGroup()) {
            view.showQuitGroup();
        }
        GroupSettings settings = group.getGroupSettings();
        view.setSwitchState(settings.isTop(), settings.isNodisturbing());
    }

    private static GroupMember button(String code) {
        GroupMember member = new GroupMember();
        member.setCode(code);
        return member;
    }
}
