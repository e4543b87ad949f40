/*
 * Binds AbsSendMessageView's timestamp and checkbox fields through ButterKnife's Utils, which
 * fails if a view is missing or has another type. unbind sets both fields and the target to null,
 * and calling it twice throws IllegalStateException.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AbsSendMessageView_ViewBinding<T extends AbsSendMessageView> implements Unbinder {
    protected T target;

    @UiThread
    public AbsSendMessageView_ViewBinding(T target, View source) {
        this.target = target;

        target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target here means unbind has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timestampView = null;
        target.checkBox = null;

        this.target = null;
    }
}
