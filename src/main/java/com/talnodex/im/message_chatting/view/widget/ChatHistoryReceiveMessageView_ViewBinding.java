/*
 * Connects ChatHistoryReceiveMessageView's content container to the layout view with id
 * content_container, which must exist and be a LinearLayout. unbind clears the field after the
 * superclass unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChatHistoryReceiveMessageView_ViewBinding<T extends ChatHistoryReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public ChatHistoryReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.contentContaierView = null;
  }
}
