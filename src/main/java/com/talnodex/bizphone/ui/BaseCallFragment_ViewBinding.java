/*
 * ButterKnife binder for BaseCallFragment. The constructor finds three TextViews in the source
 * view and assigns them to the fragment's fields; unbind sets those fields and its own target to
 * null. findRequiredViewAsType throws if an id is missing or has another view type.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BaseCallFragment_ViewBinding<T extends BaseCallFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseCallFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTopic = null;
        target.mTvState = null;
        target.mTvDuration = null;

        this.target = null;
    }
}
