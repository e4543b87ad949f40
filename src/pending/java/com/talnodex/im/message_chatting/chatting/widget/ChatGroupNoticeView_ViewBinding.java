/*
 * Connects ChatGroupNoticeView to its layout. The constructor finds the notice text and the
 * container by id, failing if either is missing, and routes container clicks to clickContainerView
 * through a debouncing listener. unbind clears the field and the listener again.
 */
package com.talnodex.im.message_chatting.chatting.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChatGroupNoticeView_ViewBinding<T extends ChatGroupNoticeView> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View containerView;

    @UiThread
    public ChatGroupNoticeView_ViewBinding(T target, View source) {
        this.target = target;

        target.mGroupNoticeTextView = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'mGroupNoticeTextView'", TextView.class);
        containerView = Utils.findRequiredView(source, R.id.container, "method 'clickContainerView'");
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContainerView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupNoticeTextView = null;

        containerView.setOnClickListener(null);
        containerView = null;
    }
}
