/*
 * Connects LocationSendMessageView's address text, progress bar and status view to the inflated
 * layout after the shared send-view bindings, and clears them on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class LocationSendMessageView_ViewBinding<T extends LocationSendMessageView> extends
        AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public LocationSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup is required and checked for type, so a missing tv_location, pb_sending or
        // msg_status stops binding at once.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_location,
                "field 'tv'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending,
                "field 'pb'", ProgressBar.class);
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    }

    @Override
    public void unbind() {
        // Target is captured before super.unbind() so the fields below can still be set to null
        // afterwards.
        T target = this.target;
        super.unbind();
        target.tv = null;
        target.pb = null;
        target.statusView = null;
    }
}
