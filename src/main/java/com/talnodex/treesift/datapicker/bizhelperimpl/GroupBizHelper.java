package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.storage.menu.DbManager;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds members to the chat group whose id the opener hands over as "group_id": the answer holds
 * the picked members who are not in the group yet under "newmembers" and all members after the
 * change under "allmembers" (login ids joined by commas); a project group's answer also carries
 * "isProject" and its "projectId".
 */
public class GroupBizHelper extends BizHelper {

    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = savedInstanceState.getString("group_id");
    }

    @Override
    public void submit() {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        List<String> allMembers = group == null ? new ArrayList<String>() : group.getMemberList();
        List<String> newMembers = new ArrayList<>();
        for (String loginId : getMembersText().split(",")) {
            if (!TextUtils.isEmpty(loginId) && !allMembers.contains(loginId)) {
                newMembers.add(loginId);
                allMembers.add(loginId);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("newmembers", TextUtils.join(",", newMembers));
        intent.putExtra("allmembers", TextUtils.join(",", allMembers));
        if (group != null && group.isProjectGroup()) {
            intent.putExtra("isProject", true);
            intent.putExtra("projectId", group.getCode());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        submit();
    }

    /** The members of the group as picker items (employee code and name); members no employee matches are left out. */
    static List<MenuItem> membersOf(String groupId) {
        List<MenuItem> items = new ArrayList<>();
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group != null) {
            for (String loginId : group.getMemberList()) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                if (employee != null) {
                    items.add(DbManager.getInstance().toMenuItem(employee));
                }
            }
        }
        return items;
    }
}
