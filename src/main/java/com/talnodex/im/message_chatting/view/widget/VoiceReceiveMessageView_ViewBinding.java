/*
 * Connects VoiceReceiveMessageView's icon, length label and unread marker to its fields by id
 * after the parent binding, and clears them in unbind. A missing view, or one of another type,
 * makes the lookup throw with the field named in the message.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class VoiceReceiveMessageView_ViewBinding<T extends VoiceReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public VoiceReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv'", TextView.class);
    target.iv_read_status = Utils.findRequiredViewAsType(source, R.id.iv_unread_voice, "field 'iv_read_status'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Kept before super.unbind() so the three fields are cleared on the same target afterwards.
    T target = this.target;
    super.unbind();

    target.iv = null;
    target.tv = null;
    target.iv_read_status = null;
  }
}
