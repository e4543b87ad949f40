/*
 * Connects LinkSendMessageView's card container, progress bar and status view to the inflated
 * layout after the shared send-view bindings, and clears them on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class LinkSendMessageView_ViewBinding<T extends LinkSendMessageView> extends
        AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public LinkSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // Every lookup here is required, so a missing id or a view of the wrong class stops
        // binding at once instead of leaving a null field.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container,
                "field 'contentContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    }

    @Override
    public void unbind() {
        // Target is taken into a local before super.unbind() so the three fields can be cleared
        // afterwards.
        T target = this.target;
        super.unbind();
        target.contentContainer = null;
        target.progressBar = null;
        target.statusView = null;
    }
}
