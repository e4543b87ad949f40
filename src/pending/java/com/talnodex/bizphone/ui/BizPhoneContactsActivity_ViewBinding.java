/*
 * Binds the contact picker's list, pull-to-refresh frame, side bar, letter overlay, confirm button
 * and chosen-contacts strip onto a BizPhoneContactsActivity. It also sends debounced taps on
 * top_left and im_search to the activity's single onClick, which tells them apart by view id.
 * Every lookup is required, so a layout that lacks one of these ids fails at bind time instead of
 * leaving a null field. unbind reverses this once: it nulls each field, detaches both listeners
 * and clears target.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class BizPhoneContactsActivity_ViewBinding<T extends BizPhoneContactsActivity> implements Unbinder {
    protected T target;

    /**
     * Both clickable views are kept so unbind can remove exactly the listeners set here.
     */
    private View topLeftView;
    private View imSearchView;

    @UiThread
    public BizPhoneContactsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ClassicLoadMoreListView.class);
        target.listviewPtr = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'listviewPtr'", PtrClassicDefaultFrameLayout.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        target.btnSiftConfirm = Utils.findRequiredViewAsType(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        target.rvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'rvChoosed'", RecyclerView.class);
        // One local serves both lookups; each view is saved to its own field before the variable
        // is reused.
        View view;
        view = Utils.findRequiredView(source, R.id.top_left, "method 'onClick'");
        topLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so the activity can branch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_search, "method 'onClick'");
        imSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, since the first call cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listview = null;
        target.listviewPtr = null;
        target.sidrbar = null;
        target.tvCenter = null;
        target.btnSiftConfirm = null;
        target.rvChoosed = null;

        // Detaching the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        imSearchView.setOnClickListener(null);
        imSearchView = null;

        this.target = null;
    }
}
