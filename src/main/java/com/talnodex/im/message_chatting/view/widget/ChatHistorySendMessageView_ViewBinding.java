/*
 * Connects ChatHistorySendMessageView's content container, progress bar and status view to the
 * layout ids content_container, progress_bar and msg_status, failing at bind time if one is
 * missing or of the wrong type.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChatHistorySendMessageView_ViewBinding<T extends ChatHistorySendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public ChatHistorySendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pb'", ProgressBar.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    // Takes target into a local before super.unbind() runs, so the three fields can still be
    // cleared afterwards.
    T target = this.target;

    super.unbind();

    target.contentContaierView = null;
    target.pb = null;
    target.statusView = null;
  }
}
