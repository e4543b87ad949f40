/*
 * Hosts the column picker: it reads the customer code, column type, preselected codes and choice
 * mode from its launch intent, places a list fragment that loads and shows the columns, and keeps
 * a horizontal strip of picked columns in step with that list. The fragment reports picks back
 * through ColumnSelectListener. In single-choice mode the first pick ends the screen, while in
 * multiple-choice mode picks collect in selectedInfos until the strip's confirm button is pressed.
 * Removing an item from the strip updates both selectedInfos and the fragment's checked flags, and
 * the result goes back as a parcelable list under "key_result_receivers".
 */
package com.talnodex.customer.column.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.customer.column.ColumnSelectListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.BackHandler;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.widget.TitleBarView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerColumnActivity extends BaseActivity implements ColumnSelectListener {
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    @BindView(R.id.choosed_receiver_container)
    ChoosedCustomerColumnHorizontalView mChoosedColumnListView;

    /**
     * Columns picked so far in multiple-choice mode; removals match by code because
     * CustomerColumnInfo equality uses only the code.
     */
    List<CustomerColumnInfo> selectedInfos = new ArrayList<>();
    private ChooseCustomerColumnFragment fragment;

    // 1: single choice, 2: multiple choice
    private int selectType;
    String customerCode, columnType;
    List<String> selectedColumns;
    private MessageWithOneButtonDialog maxDialog;

    /**
     * Always launches in multiple-choice mode; list must not be null, since it is copied into an
     * ArrayList for the intent.
     */
    public static void start(Fragment f, String customerCode, String columnType, List<String> list, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("extra_key_select_type", 2);
        intent.putExtra("extra_key_customer_code", customerCode);
        intent.putExtra("extra_key_column_type", columnType);
        intent.putStringArrayListExtra("extra_key_selected_column", new ArrayList<>(list));
        intent.setClass(f.getActivity(), ChooseCustomerColumnActivity.class);
        f.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent i = getIntent();
        // Falls back to multiple choice when the extra is missing.
        selectType = i.getIntExtra("extra_key_select_type", 2);
        customerCode = i.getStringExtra("extra_key_customer_code");
        columnType = i.getStringExtra("extra_key_column_type");
        selectedColumns = i.getStringArrayListExtra("extra_key_selected_column");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_customer_choose_column);
        ButterKnife.bind(this);

        if (selectType == 1) {
            mChoosedColumnListView.setVisibility(View.GONE);
        } else {
            mChoosedColumnListView.setVisibility(View.VISIBLE);
        }

        // The strip copies selectedInfos into its own list, so later changes here reach it only
        // through another setData call.
        mChoosedColumnListView.setData(selectedInfos);
        mChoosedColumnListView.setOperateListener(new ChoosedCustomerColumnHorizontalView.OperateListenerAdapter() {
            @Override
            public void onConfirm(List<CustomerColumnInfo> receivers) {
                // Returns selectedInfos rather than the strip's list passed in.
                returnResult(selectedInfos);
            }

            @Override
            public void onColumnClicked(CustomerColumnInfo receiverInfo) {
                removeSelected(receiverInfo);
            }

            @Override
            public boolean allowEmptyConfirm() {
                // Keeps the confirm button enabled with nothing picked, so an empty result can be
                // returned.
                return true;
            }
        });

        // After recreation the fragment manager may already hold the fragment; the listener and
        // back handler are not in its arguments, so they are set again in both cases.
        fragment = (ChooseCustomerColumnFragment) getSupportFragmentManager().findFragmentByTag("tag_content_fragment");
        if (fragment == null) {
            fragment = ChooseCustomerColumnFragment.newInstance(selectType, customerCode, columnType, selectedColumns);
        }
        fragment.setSelectListener(this);
        fragment.setBackHandler(backHandler);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_fragment, fragment, "tag_content_fragment").commit();
    }

    private void removeSelected(CustomerColumnInfo receiverInfo) {
        // The strip has already removed this item from its own list before calling here.
        selectedInfos.remove(receiverInfo);

        if (fragment != null) {
            fragment.updateChecked(selectedInfos);
        }
    }

    public boolean isSelectionLocked() {
        return false;
    }

    BackHandler backHandler = new BackHandler() {
        @Override
        public boolean shouldIntercept() {
            return isSelectionLocked();
        }
    };

    @Override
    public void onColumnSelected(CustomerColumnInfo entity) {
        // Set before branching so the returned or collected record carries the checked flag.
        entity.setChecked(true);

        if (selectType == 1) {
            returnSingleSelection(entity);
        } else {
            addToSelected(entity);
        }
    }

    @Override
    public void onColumnDeselected(CustomerColumnInfo entity) {
        // Single-choice mode keeps no collection, so there is nothing to remove.
        if (selectType == 2) {
            removeFromSelected(entity);
        }
    }

    @Override
    public void onSelectionLimitReached() {
        showMaxSelectionDialog();
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // Hides the strip while the fragment shows its empty state.
        if (isEmpty) {
            mChoosedColumnListView.setVisibility(View.GONE);
        } else {
            mChoosedColumnListView.setVisibility(View.VISIBLE);
        }
    }

    private void addToSelected(CustomerColumnInfo receiverInfo) {
        selectedInfos.add(receiverInfo);
        mChoosedColumnListView.setData(selectedInfos);
    }

    private void removeFromSelected(CustomerColumnInfo receiverInfo) {
        selectedInfos.remove(receiverInfo);
        mChoosedColumnListView.setData(selectedInfos);
    }

    private void returnSingleSelection(CustomerColumnInfo receiverInfo) {
        List<CustomerColumnInfo> infos = new ArrayList<>();
        infos.add(receiverInfo);
        returnResult(infos);
    }

    private void returnResult(List<CustomerColumnInfo> data) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra("key_result_receivers", new ArrayList<>(data));
        setResult(RESULT_OK, result);
        finish();
    }

    private void showMaxSelectionDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // An existing dialog under the tag is removed and committed first, then re-added in a new
        // transaction, so only one instance is shown; commitAllowingStateLoss keeps this from
        // failing after the state is saved.
        maxDialog = (MessageWithOneButtonDialog) getSupportFragmentManager().findFragmentByTag("tag_arrive_max_choose_dialog");
        if (maxDialog == null) {
            maxDialog = MessageWithOneButtonDialog.newInstance(
                    StringResolver.getString(R.string.zuiduozhinengxuanzejiugeliaotian),
                    StringResolver.getString(R.string.zhidaole), true);
        } else {
            ft.remove(maxDialog);
            ft.commitAllowingStateLoss();
            ft = getSupportFragmentManager().beginTransaction();
        }
        if (maxDialog != null) {
            ft.add(maxDialog, "tag_arrive_max_choose_dialog");
            ft.commitAllowingStateLoss();
        }
    }
}
