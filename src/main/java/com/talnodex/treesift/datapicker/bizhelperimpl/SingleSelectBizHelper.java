package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Single-select picker that reports it does not support an empty result.
 */
public class SingleSelectBizHelper extends BizHelper {

    @Override
    public boolean supportsEmptyResult() {
        return false;
    }

    /** The group openers (removing members, handing over the group) pick from the members of the group they name. */
    @Override
    public void setView(PickerView pickerView) {
        super.setView(pickerView);
        String groupId = pickerView.getArguments().getString("group_id");
        if (groupId != null) {
            pickerView.replaceItems(GroupBizHelper.membersOf(groupId));
        }
    }

    /** The group openers read the picked members' login ids under "newmembers". */
    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("newmembers", getMembersText()));
        getActivity().finish();
    }
}
