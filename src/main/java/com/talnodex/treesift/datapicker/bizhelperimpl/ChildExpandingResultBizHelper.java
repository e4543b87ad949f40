/*
 * Builds OrgTreeResult entries (code, name, type "0" for department or "1" otherwise) from the
 * confirmed items and returns them under ORG_TREE_SIFT_PARAMS_RESULT with RESULT_OK before
 * closing. When the view says child expanding is on, each department is first swapped for the
 * employees the department cache gives for its code. The factory returns this class for types 8
 * and 39.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ChildExpandingResultBizHelper extends CommonBizHelper {

    @Override
    public void onConfirm(List<MenuItem> itemList) {
        ArrayList<OrgTreeResult> data = new ArrayList<>();
        if(view.isChildExpanding())
        {
            List<MenuItem> netation = new ArrayList<>();
            for(MenuItem item :itemList)
            {
                if(item.isDepartment())
                {
                    // The department item itself is not added, only its cached employees. A
                    // department for which the cache returns an empty list therefore contributes
                    // nothing to the result.
                    addChildMembers(item, netation);
                }else
                {
                    netation.add(item);
                }
            }
            for (MenuItem item : netation) {
                OrgTreeResult result = new OrgTreeResult();
                result.setCode(item.getCode());
                result.setName(item.getName());
                result.setType(item.isDepartment() ? "0" : "1");
                data.add(result);
            }
        }else
        {
            // Without expansion, departments stay as single entries typed "0", so the caller has
            // to resolve their members itself.
            for (MenuItem item : itemList) {
                OrgTreeResult result = new OrgTreeResult();
                result.setCode(item.getCode());
                result.setName(item.getName());
                result.setType(item.isDepartment() ? "0" : "1");
                data.add(result);
            }
        }
         Intent intent = new Intent();
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", data);
         getActivity().setResult(Activity.RESULT_OK, intent);
         getActivity().finish();
    }

    /**
     * The list from the cache is appended as is, with no check against items already in results.
     */
    public void addChildMembers(MenuItem group, List<MenuItem> results) {
        List<MenuItem> allChildEmployees = EmployeeManager.getDepartmentCache().getChildEmployees(group.getCode(), true);
        results.addAll(allChildEmployees);
    }
}
