/*
 * Binds ContractListFragment's two lists, type label, filter button, swipe layout, drawer, payment
 * labels and empty view from the inflated layout, and routes taps on five views to target.onClick.
 * btn_type and btn_search get a click listener but no field. The five clicked views are kept here
 * so that unbind can remove their listeners. Every lookup is required, so a layout missing any of
 * these ids fails at bind time. unbind nulls the fields and the listeners, then target, so a
 * second call throws.
 */
package com.talnodex.hqcrm.contract.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ContractListFragment_ViewBinding<T extends ContractListFragment> implements Unbinder {
    protected T target;

    private View btnFilterView;
    private View btnTypeView;
    private View btnSearchView;
    private View tvNotPaymentView;
    private View tvPaymentView;

    @UiThread
    public ContractListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
        // The list field is looked up by the swipe_target id, not by an id matching its name.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvList'", RecyclerView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        // The view is needed twice: cast to FrameLayout for the field, and kept as a plain View to
        // carry the click listener.
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onClick'");
        target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", FrameLayout.class);
        btnFilterView = view;
        // DebouncingOnClickListener drops a tap that follows too closely after another before it
        // calls onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.layoutDrawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layoutDrawer'", VerticalDrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_not_payment, "field 'tv_not_payment' and method 'onClick'");
        target.tv_not_payment = Utils.castView(view, R.id.tv_not_payment, "field 'tv_not_payment'", TextView.class);
        tvNotPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_payment, "field 'tv_payment' and method 'onClick'");
        target.tv_payment = Utils.castView(view, R.id.tv_payment, "field 'tv_payment'", TextView.class);
        tvPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
        // btn_type has no field in the fragment; only btnTypeView keeps it, so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.btn_type, "method 'onClick'");
        btnTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of this method, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvFilter = null;
        target.rvList = null;
        target.tvType = null;
        target.btnFilter = null;
        target.swipeToLoadLayout = null;
        target.layoutDrawer = null;
        target.tv_not_payment = null;
        target.tv_payment = null;
        target.empty_view = null;

        // Each of the five clicked views loses its listener and is then dropped, so none keeps the
        // fragment reachable.
        btnFilterView.setOnClickListener(null);
        btnFilterView = null;
        tvNotPaymentView.setOnClickListener(null);
        tvNotPaymentView = null;
        tvPaymentView.setOnClickListener(null);
        tvPaymentView = null;
        btnTypeView.setOnClickListener(null);
        btnTypeView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;

        // Clearing target last marks the bindings as cleared for the check at the top.
        this.target = null;
    }
}
