/*
 * Wires CustomerContactListActivity's views for ButterKnife. The constructor looks up the tab
 * layout, pager and title by id into the activity's fields. It also puts debouncing click
 * listeners on the two header buttons, and these forward to target.onClick. unbind undoes this by
 * nulling the fields and removing the listeners, and it may run only once.
 */
package com.talnodex.customer.contact.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CustomerContactListActivity_ViewBinding<T extends CustomerContactListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View viewTopLeftImgBtn;
    private View viewTopRight;

    @UiThread
    public CustomerContactListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view has another type, so a layout mismatch fails here rather than later.
        view = Utils.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
        target.tabLayout = Utils.castView(view, R.id.tablayout, "field 'tabLayout'", SmartTabLayout.class);
        view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.top_activity_name, "field 'top_activity_name'");
        target.top_activity_name = Utils.castView(view, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "method 'onClick'");
        viewTopLeftImgBtn = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so rapid
        // taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right, "method 'onClick'");
        viewTopRight = view;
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
        // target is nulled at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewPager = null;
        target.top_activity_name = null;

        viewTopLeftImgBtn.setOnClickListener(null);
        viewTopLeftImgBtn = null;
        viewTopRight.setOnClickListener(null);
        viewTopRight = null;

        this.target = null;
    }
}
