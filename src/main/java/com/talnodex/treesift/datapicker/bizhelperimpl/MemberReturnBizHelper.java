/*
 * On confirm, returns getMembersText() under "members" with result code 10 rather than RESULT_OK,
 * so the caller has to test for 10, then closes the picker.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.content.Intent;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MemberReturnBizHelper extends BizHelper {
    @Override
    public void submit()
    {
        String members = getMembersText();
        Intent intent = new Intent();
        intent.putExtra("members", members);
        getActivity().setResult(10, intent);
        getActivity().finish();
    }
    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        submit();
    }

}
