/*
 * Keeps the confirmed selection in a static field, readable through getSelectedItems, and starts
 * DuangSendActivity for a result with request code 10004 and the view's send type. onResume clears
 * the field again.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.duang.DuangSendActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class DuangSendBizHelper extends CommonBizHelper {

    protected static ArrayList<MenuItem> selectedItems;

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        this.selectedItems = (ArrayList<MenuItem>) selectedItems;
        DuangSendActivity.startForResult(getActivity(), 10004, view.getSendType());
    }

    @Override
    public void onResume() {
        super.onResume();
        selectedItems = null;
    }

    /**
     * 获取已选中的项
     */
    public static List<MenuItem> getSelectedItems() {
        return selectedItems;
    }
}
