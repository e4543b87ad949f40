/*
 * Wires CustomerContactDetailActivity to its layout: the constructor finds each required view in
 * the source view by id, casts it into the matching field of the target, and gives four views a
 * debouncing click listener that calls the target's onViewClicked. unbind reverses this by
 * clearing the fourteen view fields, detaching the four listeners and dropping the target, so a
 * binding can be undone only once.
 */
package com.talnodex.customer.contact.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.IndexViewPager;

import com.talnodex.mgm.R;

public class CustomerContactDetailActivity_ViewBinding<T extends CustomerContactDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners; the create schedule
     * button has no field on the target and is held only here.
     */
    private View businessCardView;
    private View backView;
    private View moreView;
    private View createScheduleView;

    @UiThread
    public CustomerContactDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_business_card, "field 'ivBusinessCard' and method 'onViewClicked'");
        target.ivBusinessCard = Utils.castView(view, R.id.iv_business_card, "field 'ivBusinessCard'", ImageView.class);
        businessCardView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBusinessCard = Utils.findRequiredViewAsType(source, R.id.tv_business_card, "field 'tvBusinessCard'", TextView.class);
        target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        target.vpPages = Utils.findRequiredViewAsType(source, R.id.vp_pages, "field 'vpPages'", IndexViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vLink = Utils.findRequiredView(source, R.id.v_link, "field 'vLink'");
        target.ablAppBar = Utils.findRequiredViewAsType(source, R.id.abl_appbar, "field 'ablAppBar'", AppBarLayout.class);
        target.rlBottomActionBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_action_bar, "field 'rlBottomActionBar'", RelativeLayout.class);
        target.ivU8Title = Utils.findRequiredViewAsType(source, R.id.iv_u8_title, "field 'ivU8Title'", ImageView.class);
        target.ivU8ContactName = Utils.findRequiredViewAsType(source, R.id.iv_u8_contact_name, "field 'ivU8ContactName'", ImageView.class);
        // Only a click target: no field receives this view, so the description mentions just the
        // method.
        view = Utils.findRequiredView(source, R.id.tv_create_schedule, "method 'onViewClicked'");
        createScheduleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBusinessCard = null;
        target.tvBusinessCard = null;
        target.tvContactName = null;
        target.tvCustomerName = null;
        target.tlTab = null;
        target.vpPages = null;
        target.tvBack = null;
        target.tvMore = null;
        target.tvTitle = null;
        target.vLink = null;
        target.ablAppBar = null;
        target.rlBottomActionBar = null;
        target.ivU8Title = null;
        target.ivU8ContactName = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the target through them.
        businessCardView.setOnClickListener(null);
        businessCardView = null;
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        createScheduleView.setOnClickListener(null);
        createScheduleView = null;

        this.target = null;
    }
}
