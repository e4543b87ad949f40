/*
 * Connects LinkReceiveMessageView's card container to the inflated layout on top of the shared
 * receive-view bindings, and clears it when unbound.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class LinkReceiveMessageView_ViewBinding<T extends LinkReceiveMessageView> extends
        AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public LinkReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // Binding fails at once if content_container is missing or is not a LinearLayout.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container,
                "field 'contentContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Target is kept in a local so the field can be cleared after super.unbind() runs.
        T target = this.target;
        super.unbind();
        target.contentContainer = null;
    }
}
