/*
 * Adds the card container to the received-row bindings. unbind keeps the target before calling
 * super, which clears this.target, and then sets the container to null.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CardReceiveMessageView_ViewBinding<T extends CardReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public CardReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.cardContainer = null;

  }
}
