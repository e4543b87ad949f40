package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Base of the helpers that hand the picked members on themselves: submit sends the picker's
 * current selection the way confirm does, and getMembersText gives the picked employees as the
 * callers read them back, their login ids joined by commas.
 */
public class BizHelper extends CommonBizHelper {

    /** Hands the current selection on, as confirm does. */
    public void submit() {
        onConfirm(view.getSelectedItems());
    }

    /** Whether confirming with nothing picked is allowed. */
    public boolean supportsEmptyResult() {
        return true;
    }

    /** The login ids of the picked employees, joined by commas; entries that are no employee are left out. */
    protected String getMembersText() {
        StringBuilder members = new StringBuilder();
        List<MenuItem> items = view.getSelectedItems();
        if (items != null) {
            for (MenuItem item : items) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                if (employee != null) {
                    members.append(members.length() == 0 ? "" : ",").append(employee.getLoginId());
                }
            }
        }
        return members.toString();
    }
}
