/*
 * Adds the content container binding to the shared base views. It looks the container up after the
 * base constructor and clears it after the base unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChatHistoryView_ViewBinding<T extends ChatHistoryView> extends BaseMessageView_ViewBinding<T> {

  @UiThread
  public ChatHistoryView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContaierView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContaierView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Held locally because super.unbind sets this.target to null.
    T target = this.target;

    super.unbind();

    target.contentContaierView = null;
  }
}
