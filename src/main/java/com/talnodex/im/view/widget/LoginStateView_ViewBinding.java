/*
 * At construction, finds the two strips by id in the source view and stores them in the target's
 * fields; unbind nulls those fields and drops the target. Calls go in that order, and only one
 * unbind is allowed per binding.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/** Binds the loading and error strips of LoginStateView. */
public class LoginStateView_ViewBinding<T extends LoginStateView> implements Unbinder {
    protected T target;

    @UiThread
    public LoginStateView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, and its message names the field it was
        // for.
        target.loadingContainerView = Utils.findRequiredView(source, R.id.loading_container, "field 'loadingContainerView'");
        target.errorContainerView = Utils.findRequiredView(source, R.id.error_container, "field 'errorContainerView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding ends up here, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingContainerView = null;
        target.errorContainerView = null;

        this.target = null;
    }
}
