/*
 * Backs the customer list's add button. When the server marks the base-info feature as restricted,
 * the view shows a dialog. Otherwise the view gets a two-item menu for card scanning or manual
 * entry. isEnabled asks CustomerAuthority whether creating a customer is allowed.
 */
package com.talnodex.deprecated._customer.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.deprecated._customer.view.CustomerListView;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.mgm.R;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.util.card.CardScanner;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPresenterImpl extends MvpPresenter<CustomerListView> implements ICustomerPresenter {

    @Override
    public void showAddOptions(final Fragment fragment) {
        // A restriction on "M_CUSTOMER_BASE_INFO" replaces the menu with the server-state dialog.
        if (ServerStateManager.getInstance().isRestricted("M_CUSTOMER_BASE_INFO")) {
            getView().showServerStateDialog();
        } else {
            // Items keep insertion order, card scan first and manual input second. Each item pairs
            // a label, an icon and a Runnable.
            List<ActionMenuItem> list = new ArrayList<>();
            list.add(ActionMenuItem.create(fragment.getString(R.string.mingpiansaomiao),
                    R.drawable.scancodeinput, new Runnable() {
                        @Override
                        public void run() {
                            // fragment.getActivity() is read when the Runnable runs, not when the
                            // menu is built.
                            CardScanner.start(fragment.getActivity());
                        }
                    }
            ));
            list.add(ActionMenuItem.create(fragment.getString(R.string.shoudongshuru),
                    R.drawable.handinput, new Runnable() {
                        @Override
                        public void run() {
                            getView().startCreateCustomer();
                        }
                    }
            ));
            getView().showAddMenu(list);
        }
    }

    @Override
    public void addHeader(View view) {

    }

    @Override
    public boolean isEnabled() {
        // A new CustomerAuthority is asked on each call, so the answer is not cached.
        return new CustomerAuthority().canCreate();
    }
}
