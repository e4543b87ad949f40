/*
 * Joins the codes of the confirmed items with commas and returns the string under
 * ORG_TREE_SIFT_PARAMS_RESULT with RESULT_OK.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class StringResultBizHelper extends CommonBizHelper {

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        String selectedStr = "";
        for (MenuItem item : selectedItems) {
            selectedStr += item.getCode() + ",";
        }
        // The trailing comma is cut, so codes a and b give "a,b". An empty selection returns ""
        // and skips the cut.
        if (selectedStr.length() > 0) {
            selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", selectedStr);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
