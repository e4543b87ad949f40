package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * The contacts by department (picker types 12 and 31): a picked employee opens their contact
 * page, a picked department opens the same list over that department's people.
 */
public class OrgBizHelper extends CommonBizHelper {

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        MenuItem item = selectedItems.get(0);
        if (EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode()) != null) {
            ContactInfoActivity.start(getActivity(), item.getCode());
        } else {
            DataPickerLauncher.start(getActivity(), 1, DataPickerBuilder.create().setPageTitle(item.getName())
                    .setRootId(item.getCode()).setMultiSelect(false).setScene(view.getSendType()).build());
        }
    }
}
