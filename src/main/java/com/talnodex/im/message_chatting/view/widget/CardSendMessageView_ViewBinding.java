/*
 * Connects CardSendMessageView's card container, sending spinner and status view to the inflated
 * layout by id. A missing id or a view of the wrong type fails at bind time rather than leaving a
 * null field.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CardSendMessageView_ViewBinding<T extends CardSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public CardSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pb'", ProgressBar.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    // Takes target into a local before super.unbind() runs, so the clearing below does not depend
    // on this.target afterwards.
    T target = this.target;

    super.unbind();

    target.cardContainer = null;
    target.pb = null;
    target.statusView = null;
  }
}
