/*
 * Contract for the shared customer-detail menu: a page asks canShowMenu whether to offer the menu,
 * calls showMenu to pop it up, supplies a title and forwards activity results.
 */
package com.talnodex.deprecated._customernew.presenter2;

import android.content.Intent;

import com.talnodex.base.mvp.MvpView;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.deprecated._customernew.activity.CustomerDetailView;

/**
 * 所有显示客户详细信息的页面，公用菜单
 */
public interface ICustomerDetailPresenter extends MvpView<CustomerDetailView> {
    String getTitle();

    void showMenu(CustomerDetail customerDetail, boolean isMyCustomer);

    boolean canShowMenu(CustomerDetail customerDetail, boolean isMyCustomer);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
