/*
 * Connects LocationReceiveMessageView's address text view to the inflated layout after the shared
 * receive-view bindings, and clears it on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class LocationReceiveMessageView_ViewBinding<T extends LocationReceiveMessageView> extends
        AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public LocationReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // tv_location is required and must be a TextView, or binding stops here.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_location,
                "field 'tv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Target is captured before super.unbind() so the field can still be cleared afterwards.
        T target = this.target;
        super.unbind();
        target.tv = null;
    }
}
