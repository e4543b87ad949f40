/*
 * Connects ImageSendMessageView's image, marker, progress bar, percentage label and status view to
 * views in the inflated layout, after the parent binding has connected the shared send-view
 * fields, and clears them again on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.BubbleImageView;

public class ImageSendMessageView_ViewBinding<T extends ImageSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
    @UiThread
    public ImageSendMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredView and findRequiredViewAsType fail right away when the id is missing or
        // the view has a different type, so a layout change shows up at bind time rather than
        // later as a null field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", BubbleImageView.class);
        target.iv_duang = Utils.findRequiredView(source, R.id.iv_duang, "field 'iv_duang'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar,
                "field 'progressBar'", ProgressBar.class);
        target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage,
                "field 'percentage'", TextView.class);
        target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    }

    @Override
    public void unbind() {
        // Target is kept in a local before super.unbind() so that the fields below can still be
        // cleared once the parent has run.
        T target = this.target;

        super.unbind();

        target.imageView = null;
        target.iv_duang = null;
        target.progressBar = null;
        target.percentage = null;
        target.statusView = null;
    }
}
