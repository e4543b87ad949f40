/*
 * Connects ProjectDetailFragmentActivity's four title-bar and container views to their ids and
 * routes clicks on the back text and the add image to onTopLeftClick and onTopRightClick. The two
 * clickable views are kept in this object so that unbind can detach their listeners as well as
 * null the target's fields.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectDetailFragmentActivity_ViewBinding<T extends ProjectDetailFragmentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View topLeftView;
    private View topRightView;

    @UiThread
    public ProjectDetailFragmentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onTopLeftClick'");
        target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
        topLeftView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap runs onTopLeftClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopLeftClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The same local is reused for the add button; its required lookup fails at bind time if
        // iv_right is missing.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onTopRightClick'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        topRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopRightClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRoot = null;
        target.tvTopLeft = null;
        target.tvTitle = null;
        target.ivRight = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        topRightView.setOnClickListener(null);
        topRightView = null;

        this.target = null;
    }
}
