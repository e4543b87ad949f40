/*
 * Builds and shows the action popup for one customer. showMenu checks CustomerAuthority against
 * the customer's department code and follower names, and checks follower status, to decide which
 * of the edit, unfollow and delete entries go into a MenuFragment. Each entry's ClickAction later
 * acts on the activity from getActivity2 or on the attached CustomerDetailView. canShowMenu
 * repeats the update and delete checks but not follower status, so a customer the user only
 * follows gives false there even though showMenu would offer unfollow. Unfollowing runs on a
 * background thread and reports back to the view through onCustomerUnfollowed.
 */
package com.talnodex.deprecated._customernew.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.activity.CustomerDetailView;
import com.talnodex.deprecated._customernew.presenter.CustomerFollowerPresenter;
import com.talnodex.deprecated._customernew.presenter.FollowerChecker;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情页面菜单弹出Presenter
 */
public class CustomerDetailPresenter extends MvpPresenter<CustomerDetailView> implements ICustomerDetailPresenter {
    /**
     * Lists the string resources of the three entries in the same order showMenu adds them: edit,
     * unfollow, delete.
     */
    private static int[] menuIds = {
            R.string.bianjikehu,//编辑客户
            R.string.notfollowcustomer,//取消关注客户
            R.string.shanchukehu//删除客户
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 弹出某个客户的相关操作菜单。
     */
    @Override
    public void showMenu(final CustomerDetail customerDetail, boolean isMyCustomer) {
        // With a null detail there is no customer to act on, so no menu is shown.
        if (customerDetail == null)
            return;

        List<MenuFragment.MenuItem> menuData = new ArrayList<>();//菜单数据结构
        // The cast requires the presenter's activity to be a FragmentActivity, because both the
        // menu fragment and the edit-permission lookup use its support FragmentManager.
        FragmentActivity activity = (FragmentActivity) getActivity2();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Edit and unfollow use the common label color, and delete uses red.
        int commonColor = ContextCompat.getColor(activity, R.color.widget_lable_textview_color);
        int red = ContextCompat.getColor(activity, R.color.main_red);
        //分别判断菜单权限条件，进行菜单数据结构设置
        final CustomerAuthority customerAuthority = new CustomerAuthority();
        List<String> responsorNames = customerDetail.getFollowerNames();
        // Update and delete rights both depend on the department code and follower names, the same
        // inputs canShowMenu uses.
        boolean canUpdate = customerAuthority.canUpdate(customerDetail.getDeptCode(), responsorNames);
        if (canUpdate) {
            menuData.add(MenuFragment.newItem(R.string.bianjikehu, commonColor, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    // Even with update authority, the edit screen opens only when the
                    // CustomerBaseInfoFragment hosted in this activity allows editing; otherwise
                    // the tap does nothing.
                    if (isEditAllowed(activity)) {
                        Intent toMoreFragment = new Intent(activity, CustomerCreateOrUpdateActivity.class);
                        toMoreFragment.putExtra("isEdit", true);
                        toMoreFragment.putExtra("code", customerDetail.getCode());
                        // Started for result with request code 104, so the result is delivered to
                        // the activity's onActivityResult.
                        activity.startActivityForResult(toMoreFragment, 104);
                    }


                }
            }));
        }
        // The unfollow entry depends only on follower status, not on CustomerAuthority.
        if (FollowerChecker.isFollower(customerDetail)) {
            menuData.add(MenuFragment.newItem(R.string.notfollowcustomer, commonColor, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    unfollowCustomer(customerDetail.getCode(), activity);
                }
            }));
        }
        boolean canDelete = customerAuthority.canDelete(customerDetail.getDeptCode(), responsorNames);
        if (canDelete) {
            menuData.add(MenuFragment.newItem(R.string.shanchukehu, red, new MenuFragment.ClickAction() {
                @Override
                public void onClick() {
                    // For a customer whose isSourceType is true, the tap is ignored and the view's
                    // deleteCustomer is not called.
                    if (!customerDetail.isSourceType()) {
                        getView().deleteCustomer();
                    }
                }
            }));
        }
        // If no condition matched, an empty menuData list is still passed to MenuFragment.show.
        MenuFragment.show(fm, menuData, customerDetail);
    }

    /**
     * 取消关注客户
     *
     * @param code 客户编码
     */
    public void unfollowCustomer(String code, Activity activity) {
        unfollowAsync(code, activity);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean canShowMenu(CustomerDetail customerDetail, boolean isMyCustomer) {
        //分别判断菜单权限条件，进行菜单数据结构设置
        CustomerAuthority customerAuthority = new CustomerAuthority();
        List<String> responsorNames = customerDetail.getFollowerNames();
        boolean canDelete = customerAuthority.canDelete(customerDetail.getDeptCode(), responsorNames);
        boolean canUpdate = customerAuthority.canUpdate(customerDetail.getDeptCode(), responsorNames);

        if (canDelete || canUpdate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a cancelable loading dialog, then on a background thread calls submitFollowers with
     * the customer code, the current employee code and an empty string. On success it deletes the
     * entry keyed by employee code plus customer code, for example "E01" + "C9" gives "E01C9". The
     * dialog is dismissed either way, and only success notifies the view.
     */
    private void unfollowAsync(final String code, final Activity activity) {
        LoadingDialog.getInstance(activity).showLoading(StringResolver.getString(R.string.zhengzaichuli)).setCancelable(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A new CustomerFollowerPresenter with a null view is used only for its submit and
                // delete calls.
                CustomerFollowerPresenter mFollowerPresenter = new CustomerFollowerPresenter(null);
                final boolean unfollowed = mFollowerPresenter.submitFollowers(code, UserInfo.getUserInfo().getEmpCode(), "");
                if (unfollowed) {
                    mFollowerPresenter.delete(UserInfo.getUserInfo().getEmpCode() + code);
                }

                // Dismissing the dialog and updating the view must happen on the main thread,
                // hence runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance(activity).dismissLoading();
                        if (unfollowed) {
                            getView().onCustomerUnfollowed();
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断是否有编辑权限，用于编辑客户区分编辑权限
     */

    private boolean isEditAllowed(FragmentActivity activity) {
        // Scans the activity's current fragments for the first CustomerBaseInfoFragment and
        // returns its canEdit(); if there is no such fragment, editing is refused.
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        boolean isEditAllowed = false;

        for (Fragment fragment : fragments) {
            if (fragment instanceof CustomerBaseInfoFragment) {
                isEditAllowed = ((CustomerBaseInfoFragment) fragment).canEdit();
                break;
            }
        }
        return isEditAllowed;
    }
}
