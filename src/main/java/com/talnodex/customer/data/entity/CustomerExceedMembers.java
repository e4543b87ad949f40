/*
 * Holds two lists of customer members, named by the keys exceedPool and exceedSetting, and turns
 * their union into popup menu items. getAllExceedMembers merges both lists. refreshExceedMenuItems
 * runs that merge through the employee repository and the org menu builder and caches the result
 * for getExceedMenuItemList, so the refresh must run first or the getter yields null.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.db.entity.Employee;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.orgmenu.OrgMenuBuilder;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerExceedMembers {

    public static final String MEMBER_EXCEED_POOL = "exceedPool";
    public static final String MEMBER_EXCEED_SETTING = "exceedSetting";

    List<CustomerMember> exceedPool;
    List<CustomerMember> exceedSetting;
    private List<MenuItem> exceedMenuItemList;

    public List<CustomerMember> getExceedPool() {
        return exceedPool;
    }

    public List<CustomerMember> getExceedSetting() {
        return exceedSetting;
    }

    /**
     * Builds a fresh list on each call, with pool entries first and then setting entries; null or
     * empty lists are skipped, so the result is empty rather than null.
     */
    public List<CustomerMember> getAllExceedMembers() {
        List<CustomerMember> members = new ArrayList<>();
        if (!CollectionUtils.isEmpty(exceedPool)) {
            members.addAll(exceedPool);
        }
        if (!CollectionUtils.isEmpty(exceedSetting)) {
            members.addAll(exceedSetting);
        }
        return members;
    }

    public void refreshExceedMenuItems() {
        exceedMenuItemList = toMenuItems(getAllExceedMembers());
    }

    public List<MenuItem> getExceedMenuItemList() {
        return exceedMenuItemList;
    }

    /**
     * Returns null rather than an empty list when there are no members. Each member is looked up
     * by code, and null members, codes the repository doesn't resolve and employees the builder
     * maps to null are dropped; two pool members plus one unknown setting code give two items.
     */
    private List<MenuItem> toMenuItems(List<CustomerMember> members) {
        EmployeeRepository ep = EmployeeManager.getEmployeeRepository();
        OrgMenuBuilder ob = EmployeeManager.getOrgMenuBuilder();
        List<MenuItem> allItems = null;
        if (!CollectionUtils.isEmpty(members)) {
            allItems = new ArrayList<>();
            for (CustomerMember member : members) {
                if (member != null) {
                    Employee employee = ep.getEmployee(member.getCode());
                    if (employee != null) {
                        MenuItem item = ob.employeeToItem(employee);
                        if (item != null) {
                            allItems.add(item);
                        }
                    }
                }
            }
        }
        return allItems;
    }
}
