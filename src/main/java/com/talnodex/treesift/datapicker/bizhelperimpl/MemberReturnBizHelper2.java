/*
 * On confirm, sends getMembersText() back under "members" with result code 10 and closes the
 * picker, exactly as MemberReturnBizHelper does.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.content.Intent;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MemberReturnBizHelper2 extends BizHelper
{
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
    public void onConfirm(List<MenuItem> list) {
        submit();
    }
}
