/*
 * A click on any item ends the picker at once, returning that item's code under "resultMember"
 * with result code 60066.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.content.Intent;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public class SingleMemberBizHelper extends BizHelper {

    @Override
    public void onItemClick(View view, final int position, MenuItem item) {
        Intent intent = new Intent();
        intent.putExtra("resultMember", item.getCode());
        getActivity().setResult(60066, intent);
        getActivity().finish();
    }

    @Override
    public boolean supportsEmptyResult() {
        return false;
    }

}
