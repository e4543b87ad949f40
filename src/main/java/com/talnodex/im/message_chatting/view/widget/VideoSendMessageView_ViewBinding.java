/*
 * Connects VideoSendMessageView's thumbnail, status view, progress ring and duration label to its
 * fields by id after the parent binding has set up its own, and sets them back to null in unbind.
 * A lookup throws with the field's name when its view is missing, and the typed lookups also throw
 * when the view has another type.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.R;
import com.talnodex.widget.BubbleImageView;

public class VideoSendMessageView_ViewBinding<T extends VideoSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public VideoSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.chatting_content_iv, "field 'thumbnailImageView'", BubbleImageView.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RoundStrokeProgressView.class);
    target.timeLengthView = Utils.findRequiredViewAsType(source, R.id.chatting_length_iv, "field 'timeLengthView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the fields below are still cleared on the same target after
    // the parent's cleanup.
    T target = this.target;
    super.unbind();

    target.thumbnailImageView = null;
    target.statusView = null;
    target.progressView = null;
    target.timeLengthView = null;
  }
}
