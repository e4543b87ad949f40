/*
 * Binds ContractListActivity's two top bar texts, its tab bar and its pager to views found in
 * source, and routes taps on the two texts to target.onClick. The clicked views are kept in fields
 * so that unbind can remove their listeners. unbind may run only once, because it clears target at
 * the end.
 */
package com.talnodex.hqcrm.contract.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ContractListActivity_ViewBinding<T extends ContractListActivity> implements Unbinder {
    protected T target;

    private View topLeftTextView;
    private View topRightTextView;

    @UiThread
    public ContractListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time when the id is absent, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        topLeftTextView = view;
        // DebouncingOnClickListener drops a tap that follows too closely after another before it
        // calls onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The tab bar field is looked up by the top_activity_name id, not by an id matching its
        // name.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tablayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLeftText = null;
        target.topRightText = null;
        target.tablayout = null;
        target.viewPager = null;

        // Removing the listeners stops the views from holding on to target after unbinding.
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;
        topRightTextView.setOnClickListener(null);
        topRightTextView = null;

        this.target = null;
    }
}
