/*
 * On confirm, returns getMembersText() under "members" with result code 10 and closes the picker.
 * canDeleteSelf is read from PARAM_CAN_DELETE_SELF in the onCreate bundle and defaults to true.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.data.UserInfo;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class SelfDeletableBizHelper extends BizHelper {

    boolean canDeleteSelf = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canDeleteSelf = savedInstanceState.getBoolean("PARAM_CAN_DELETE_SELF", true);
    }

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

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onItemClick(View view, final int position, MenuItem item) {
        if (item != null)
        {
            String code = item.getCode();
            // The condition holds only when the clicked item is the signed-in user's own employee
            // code and self-removal is turned off. A null code never matches.
            if (code != null && code.equals(UserInfo.getUserInfo().getEmpCode()) && !canDeleteSelf) {

            }
        }
    }
}
