/*
 * Connects VoiceSendMessageView's icon, length label, sending spinner and status view to its
 * fields by id after the parent binding, and sets them to null in unbind. A lookup throws with the
 * field named if its view is absent, and the typed lookups also throw for a view of another type.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class VoiceSendMessageView_ViewBinding<T extends VoiceSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public VoiceSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pb'", ProgressBar.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the four fields are cleared on the same target afterwards.
    T target = this.target;
    super.unbind();

    target.iv = null;
    target.tv = null;
    target.pb = null;
    target.statusView = null;
  }
}
