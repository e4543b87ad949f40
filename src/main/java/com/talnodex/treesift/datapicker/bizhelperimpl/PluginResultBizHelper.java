/*
 * Maps every selected item to an OrgTreeResult with its code, name and type, and returns the list
 * under ORG_TREE_SIFT_PARAMS_RESULT with RESULT_OK before closing.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class PluginResultBizHelper extends CommonBizHelper {

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        ArrayList<OrgTreeResult> data = new ArrayList<>();
        for (MenuItem item : selectedItems) {
            OrgTreeResult result = new OrgTreeResult();
            result.setCode(item.getCode());
            result.setName(item.getName());
            // Type is the string "0" for a department and "1" for anything else. An empty
            // selection still returns RESULT_OK, with an empty list.
            result.setType(item.isDepartment() ? "0" : "1");
            data.add(result);
        }
        Intent intent = new Intent();
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
