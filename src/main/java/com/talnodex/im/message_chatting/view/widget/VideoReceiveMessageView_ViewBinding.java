/*
 * Extends the receive-message binding with the video bubble's progress ring, thumbnail and
 * duration label, each found by id in source and cast to its type. unbind runs the parent's unbind
 * and then clears these three fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.R;
import com.talnodex.widget.BubbleImageView;

public class VideoReceiveMessageView_ViewBinding<T extends VideoReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
    @UiThread
    public VideoReceiveMessageView_ViewBinding(T target, View source) {
        super(target, source);

        // A missing id or a view of another type makes the lookup throw, and the quoted string
        // names the field in the error.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RoundStrokeProgressView.class);
        target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.chatting_content_iv, "field 'thumbnailImageView'", BubbleImageView.class);
        target.timeLengthView = Utils.findRequiredViewAsType(source, R.id.chatting_length_iv, "field 'timeLengthView'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is held in a local before super.unbind(), and the three fields are cleared
        // through that local.
        T target = this.target;

        super.unbind();
        target.progressView = null;
        target.thumbnailImageView = null;
        target.timeLengthView = null;
    }
}
