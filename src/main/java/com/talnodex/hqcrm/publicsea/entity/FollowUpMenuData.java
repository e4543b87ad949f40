/*
 * Sorts follow-up entries into normal, exceeded and cancelled lists, and turns the exceeded and
 * cancelled lists into menu items for employee pickers. The lists are only read here, so they must
 * already be filled when buildMenuItems runs. The menu-item getters return null until
 * buildMenuItems has been called. toMenuItems looks up each entry's employee by code in the
 * EmployeeManager repository and asks the shared org menu builder for a matching item.
 */
package com.talnodex.hqcrm.publicsea.entity;

import com.talnodex.customer.data.entity.FollowUpEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.orgmenu.OrgMenuBuilder;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FollowUpMenuData {

    private List<FollowUpEntity> normalEmployeeList;
    private List<FollowUpEntity> exceedEmployeeList;
    private List<FollowUpEntity> cancelFollowList;

    private List<MenuItem> exceedEmployeeMenuItems;
    private List<MenuItem> cancelFollowMenuItems;

    /**
     * Builds items for the exceeded and cancelled lists only; the normal list never gets menu
     * items.
     */
    public void buildMenuItems() {
        exceedEmployeeMenuItems = toMenuItems(exceedEmployeeList);
        cancelFollowMenuItems = toMenuItems(cancelFollowList);
    }

    public List<MenuItem> getExceedEmployeeMenuItems() {
        return exceedEmployeeMenuItems;
    }

    public List<MenuItem> getCancelFollowMenuItems() {
        return cancelFollowMenuItems;
    }

    public List<FollowUpEntity> getExceedEmployeeList() {
        return exceedEmployeeList;
    }

    public List<FollowUpEntity> getCancelFollowList() {
        return cancelFollowList;
    }

    public List<FollowUpEntity> getNormalEmployeeList() {
        return normalEmployeeList;
    }

    /**
     * Returns null rather than an empty list when the input is null or empty. Null entries, codes
     * with no matching employee and employees the builder turns into no item are all skipped. For
     * example, three entries where one code is unknown give two items.
     */
    private List<MenuItem> toMenuItems(List<FollowUpEntity> list) {
        List<MenuItem> result = null;
        EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
        OrgMenuBuilder menuBuilder = EmployeeManager.getOrgMenuBuilder();
        if (CollectionUtils.isEmpty(list)) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (FollowUpEntity followUpEntity : list) {
                if (followUpEntity != null) {
                    Employee employee = employeeRepository.findByCode(followUpEntity.getEmployeeCode());
                    if (employee != null) {
                        MenuItem menuItem = menuBuilder.employeeToItem(employee);
                        if (menuItem != null) {
                            result.add(menuItem);
                        }
                    }
                }
            }
        }
        return result;
    }

}
