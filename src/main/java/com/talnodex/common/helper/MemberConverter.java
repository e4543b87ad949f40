package com.talnodex.common.helper;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the colleagues picked in the organisation picker into the people of a business phone
 * call (name, phone, code, picture; type "2", a colleague), and back into the picker's codes.
 */
public class MemberConverter {

    /** The first colleague picked, or null when none was. */
    public static BizPhoneMember fromOrgTree(List<?> picked) {
        List<BizPhoneMember> members = toMembers(picked);
        return members.isEmpty() ? null : members.get(0);
    }

    /** The colleagues picked; departments and unknown codes are left out. */
    public static List<BizPhoneMember> toMembers(List<?> picked) {
        List<BizPhoneMember> members = new ArrayList<BizPhoneMember>();
        if (picked == null) {
            return members;
        }
        for (Object item : picked) {
            if (!(item instanceof OrgTreeResult)) {
                continue;
            }
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, ((OrgTreeResult) item).getCode());
            if (employee != null) {
                members.add(new BizPhoneMember(employee.getName(), employee.getPhone(), employee.getCode(), "2", employee.getImage()));
            }
        }
        return members;
    }

    /** The people already in the call, as the picker's items shown as picked. */
    public static List<MenuItem> toPickerItems(List<BizPhoneMember> members) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (BizPhoneMember member : members) {
            MenuItem item = new MenuItem(member.getCode());
            item.setName(member.getName());
            items.add(item);
        }
        return items;
    }
}
