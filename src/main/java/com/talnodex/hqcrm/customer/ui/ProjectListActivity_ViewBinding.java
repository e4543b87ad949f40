/*
 * Connects a ProjectListActivity to its views. The constructor fills tabLayout, viewPager and
 * ivRight from the root view. It sends debounced clicks on the top-right image to newProject and
 * on the top-left text to doBack. unbind clears those fields, detaches both listeners and can run
 * only once.
 */
package com.talnodex.hqcrm.customer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.talnodex.mgm.R;

public class ProjectListActivity_ViewBinding<T extends ProjectListActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener. The top-left text has no field on the
     * activity, so the field below is its only reference.
     */
    private View topRightImageView;
    private View topLeftTextView;

    @UiThread
    public ProjectListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // One lookup serves both the ivRight field and the newProject click handler, so the view
        // is found once and then cast.
        View view = Utils.findRequiredView(source, R.id.top_right_image, "field 'ivRight' and method 'newProject'");
        target.ivRight = Utils.castView(view, R.id.top_right_image, "field 'ivRight'", ImageView.class);
        this.topRightImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newProject();
            }
        });
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
        this.topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tabLayout = null;
            target.viewPager = null;
            target.ivRight = null;
            // Listeners are removed so the views no longer call into the released activity.
            this.topRightImageView.setOnClickListener(null);
            this.topRightImageView = null;
            this.topLeftTextView.setOnClickListener(null);
            this.topLeftTextView = null;
            return;
        }
    }
}
