/*
 * Handles the confirm step of a data picker that assigns a customer's clue to chosen employees.
 * handleBundle reads the customer code and clue pool id. handleSelection stores the PickerView,
 * whose host context is the FragmentActivity used for every dialog, toast and result. showMenu
 * receives the picked items and sends their codes to getCustomerTip on an io thread. If the reply
 * has no over-limit and no cancel-follow employees, the normal list is returned with RESULT_OK;
 * otherwise AssignClueDlgFragment names them and the picker items are updated. handleSelection
 * must run before showMenu, because getActivity dereferences picker.
 */
package com.talnodex.hqcrm.customer.bizhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.FollowUpEntity;
import com.talnodex.deprecated._customernew.callback.MenuCallback;
import com.talnodex.hqcrm.customer.ui.AssignClueDlgFragment;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.publicsea.entity.FollowUpMenuData;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringListUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Assigns a clue to the picked followers and returns the result to the picker's activity.
 */
public class CustomerAssignBizHelper implements MenuCallback {

    private String customerCode;
    private String cluePoolId;
    private PickerView picker;
    /**
     * This is created on the first showLoading and reused afterwards, and hideLoading only
     * dismisses it without clearing it.
     */
    private DialogFragment loadingDialog;

    @Override
    public void handleBundle(Bundle params) {
        customerCode = params.getString("key_customer_code");
        cluePoolId = params.getString("key_clue_pool_id");
    }

    @Override
    public void showMenu(List<MenuItem> menuItemList) {
        assignFollowers(StringListUtils.joinWithDefaultSeparator(menuItemList, new StringListUtils.StringConverter<MenuItem>() {
            @Override
            public String convert(MenuItem menuItem) {
                return menuItem.getCode();
            }
        }));
    }

    @Override
    public void handleSelection(PickerView picker) {
        this.picker = picker;
    }

    private void assignFollowers(final String followerCodes) {
        // One request carries the pool id, the customer code and the joined picked codes, and its
        // reply is prepared on the io thread before the main thread sees it.
        CrmFactory.getCustomerApi().getCustomerTip(cluePoolId, customerCode, followerCodes)
                .map(new Function<FollowUpMenuData, FollowUpMenuData>() {
                    @Override
                    public FollowUpMenuData apply(FollowUpMenuData menuData) throws Exception {
                        // Menu items are built here, off the main thread, so the menu item lists
                        // read in the success handler come from this call.
                        if (menuData != null) {
                            menuData.buildMenuItems();
                        }
                        return menuData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This runs on the thread that calls assignFollowers, because it sits
                        // below subscribeOn, so the loading dialog appears before the request
                        // starts.
                        showLoading();
                    }
                })
                .subscribe(new Consumer<FollowUpMenuData>() {
                    @Override
                    public void accept(FollowUpMenuData menuData) throws Exception {
                        // If the activity is already finishing, the reply is dropped without
                        // hiding the loading dialog or touching the picker.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        hideLoading();
                        // 是否有越权需求
                        List<FollowUpEntity> exceedFollowUpMenuData = menuData.getExceedEmployeeList();
                        List<FollowUpEntity> cancelFollowUpMenuData = menuData.getCancelFollowList();
                        List<FollowUpEntity> normalFollowUpMenuData = menuData.getNormalEmployeeList();
                        // Example: when both the over-limit and the cancel-follow lists are null
                        // or empty, the normal list is returned and the activity finishes; a
                        // single employee in either list blocks the whole assignment.
                        if (CollectionUtils.isEmpty(exceedFollowUpMenuData) && CollectionUtils.isEmpty(cancelFollowUpMenuData)) {
                            returnResult(normalFollowUpMenuData);
                        } else {
                            // A null entry gives a null name, and a non-null entry gives its
                            // employee name for the dialog text.
                            StringListUtils.StringConverter<FollowUpEntity> converter = new StringListUtils.StringConverter<FollowUpEntity>() {
                                @Override
                                public String convert(FollowUpEntity followUpEntity) {
                                    return followUpEntity == null ? null : followUpEntity.getEmployeeName();
                                }
                            };
                            // Each list is joined into one string with a full-width comma, one
                            // string for over-limit names and one for cancel-follow names.
                            AssignClueDlgFragment.show(
                                    CustomerAssignBizHelper.this.getFragmentManager(),
                                    StringListUtils.joinWithSeparator(exceedFollowUpMenuData, converter, "，"),
                                    StringListUtils.joinWithSeparator(cancelFollowUpMenuData, converter, "，")
                            );
                            showToast(StringResolver.getString(com.talnodex.mgm.R.string.fenpeishibai_dlg));
                            List<MenuItem> exceedMenuItems = menuData.getExceedEmployeeMenuItems();
                            if (!CollectionUtils.isEmpty(exceedMenuItems)) {
                                // The two setItemsEnabled calls differ only in the second flag:
                                // false for over-limit items and true for cancel-follow items.
                                picker.setItemsEnabled(exceedMenuItems, false, false);
                            }
                            List<MenuItem> cancelMenuItems = menuData.getCancelFollowMenuItems();
                            if (!CollectionUtils.isEmpty(cancelMenuItems)) {
                                picker.setItemsEnabled(cancelMenuItems, true, false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The same finishing check as on success keeps a closing activity from
                        // showing a toast.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        hideLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }

    private void returnResult(List<FollowUpEntity> normalFollowUpMenuData) {
        Intent intent = new Intent();
        // The cast requires getNormalEmployeeList to return an ArrayList whose entries are
        // Parcelable.
        intent.putParcelableArrayListExtra("ORG_TREE_SIFT_PARAMS_RESULT", (ArrayList<? extends Parcelable>) normalFollowUpMenuData);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void showLoading() {
        // The first call creates the dialog through DialogFragmentUtils, and later calls show the
        // same instance again only when it is not already added, so repeated calls do not add it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = DialogFragmentUtils.showLoadingDialog(getFragmentManager(), null);
        } else {
            if (!loadingDialog.isAdded()) {
                loadingDialog.show(getFragmentManager(), "CustomDialogFragment");
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        // dismissAllowingStateLoss does not throw when the activity has already saved its state.
        loadingDialog.dismissAllowingStateLoss();
    }

    private FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    private FragmentActivity getActivity() {
        // The cast requires the picker's host context to be a FragmentActivity.
        return (FragmentActivity) picker.getHostContext();
    }

    private void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }
}
