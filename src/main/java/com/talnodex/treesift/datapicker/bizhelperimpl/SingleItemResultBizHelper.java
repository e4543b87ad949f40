/*
 * Returns only the first confirmed item, as a one-entry OrgTreeResult list under
 * ORG_TREE_SIFT_PARAMS_RESULT with RESULT_OK, then closes the picker.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SingleItemResultBizHelper extends CommonBizHelper {
    @Override
    public void onConfirm(List<MenuItem> itemList) {
        // Items after the first are dropped, and the list must not be empty, because get(0) throws
        // on an empty list.
        MenuItem item = itemList.get(0);
        ArrayList<OrgTreeResult> data = new ArrayList<>();
        OrgTreeResult result = new OrgTreeResult();
        result.setCode(item.getCode());
        result.setName(item.getName());
        result.setType(item.isDepartment() ? "0" : "1");
        data.add(result);
        Intent intent = new Intent();
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
