/*
 * Extends the receive-message binding with the text bubble's tv and its group-notice icon, each
 * found by id in source and cast to its type. unbind runs the parent's unbind first and then
 * clears these two fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class TextReceiveMessageView_ViewBinding<T extends TextReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public TextReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        target.tv = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'tv'", TextView.class);
        target.iv_group_notice = Utils.findRequiredViewAsType(source, R.id.iv_group_notice, "field 'iv_group_notice'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is kept in a local before super.unbind(), and both fields are nulled through that
        // local.
        T target = this.target;

        super.unbind();
        target.tv = null;
        target.iv_group_notice = null;
    }
}
