/*
 * Returns the picked members for a delete flow, using four flags read from the bundle given to
 * onCreate. submit sends getMembersText() and the delete flag back with RESULT_OK and closes the
 * picker. The one exception is when delete is on, every original item is selected and
 * couldDeleteAll is off. In that case a project caller still gets the result, while any other
 * caller gets a message dialog and the picker stays open.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DeleteMembersBizHelper extends BizHelper {

    private boolean deleteFlag;
    private boolean deleteCommonFlag;
    private boolean isProject;
    private boolean couldDeleteAll;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each flag defaults to false when its key is absent, so a caller that sets none always
        // reaches the plain return branch.
        deleteFlag = savedInstanceState.getBoolean("delete", false);
        deleteCommonFlag = savedInstanceState.getBoolean("deleteCommon", false);
        isProject = savedInstanceState.getBoolean("mIsProject",false);
        couldDeleteAll = savedInstanceState.getBoolean("mCouldDeleteAll",false);
    }

    @Override
    public void onConfirm(List<MenuItem> selectedItems) {
        submit();
    }

    /**
     * 删除相关
     */
    @Override
    public void submit() {
        List<MenuItem> selectedItems = view.getSelectedItems();
        List<MenuItem> originalItems = view.getOriginalItems();
        // "All selected" is judged by size alone: 3 picked out of 3 originals counts, whichever
        // items they are. A null or empty list on either side makes it false.
        boolean allSelected =! CollectionUtils.isEmpty(selectedItems) && !CollectionUtils.isEmpty(originalItems) && selectedItems.size() == originalItems.size();
        if (deleteFlag && allSelected && !couldDeleteAll) {
            if (isProject) {
                String members = getMembersText();
                Intent intent = new Intent();
                intent.putExtra("members", members);
                intent.putExtra("delete", deleteFlag);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                LoadingDialog.with(getActivity()).showMessage(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.zuishaoxuyaoyigegenjinren));
            }
        } else {
            String members = getMembersText();
            Intent intent = new Intent();
            intent.putExtra("members", members);
            intent.putExtra("delete", deleteFlag);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
