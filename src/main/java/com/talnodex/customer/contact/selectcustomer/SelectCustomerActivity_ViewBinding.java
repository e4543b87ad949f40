/*
 * Wires the select-customer screen's back and create buttons to onViewClicked, and stores the
 * create button as a TextView in tvCreateCustomer. unbind clears that field, removes both click
 * listeners and drops its own view references. A second unbind throws because the target is
 * already null.
 */
package com.talnodex.customer.contact.selectcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SelectCustomerActivity_ViewBinding<T extends SelectCustomerActivity> implements Unbinder {
    protected T target;

    private View createCustomerView;
    private View backView;

    @UiThread
    public SelectCustomerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View createCustomer = Utils.findRequiredView(source, R.id.tv_create_customer, "field 'tvCreateCustomer' and method 'onViewClicked'");
        target.tvCreateCustomer = Utils.castView(createCustomer, R.id.tv_create_customer, "field 'tvCreateCustomer'", TextView.class);
        createCustomerView = createCustomer;
        // The debouncing listener drops a click that follows the previous one too quickly, so a
        // rapid double tap reaches onViewClicked once.
        createCustomer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back button has no field; only its view is kept, so unbind can remove its listener.
        View back = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCreateCustomer = null;

        createCustomerView.setOnClickListener(null);
        createCustomerView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
