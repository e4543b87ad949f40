/*
 * Loads the group chats stored on the phone and hands them to the attached list view. When asked,
 * it first drops each group whose owner's uid matches no known employee. loadGroups reads every
 * group from the GroupDao map, applies the isColleague check on the owner, and delivers the result
 * only while a view is attached.
 */
package com.talnodex.im.group.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.view.GroupListView;
import com.talnodex.im.model.dao.IMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's group chats kept on this phone; without the other companies' groups (those
 * whose owner is no colleague) when asked.
 */
public class GroupListPresenter {

    private GroupListView view;

    public void attachView(GroupListView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * With false, every stored group is kept and the employee lookup is skipped, since the &&
     * stops before it.
     */
    public void loadGroups(boolean hideOtherCompanyGroup) {
        List<IMGroup> groups = new ArrayList<>();
        for (IMGroup group : new IMGroup.GroupDao(SOSApplication.getAppContext()).getAllgroupToMap().values()) {
            if (hideOtherCompanyGroup && !isColleague(group.getOwner())) {
                continue;
            }
            groups.add(group);
        }
        // The field is read once, so the null check and the call use the same reference even if
        // detachView runs in between.
        GroupListView current = view;
        if (current != null) {
            current.updateGroups(groups);
        }
    }

    /**
     * A uid counts as a colleague when the employee lookup by UID returns anyone. A group whose
     * owner has no employee record is treated as another company's group.
     */
    private static boolean isColleague(String uid) {
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, uid);
        return employee != null;
    }
}
