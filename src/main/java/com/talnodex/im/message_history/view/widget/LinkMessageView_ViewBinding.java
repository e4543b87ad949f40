/*
 * Binds the link content container after the shared base views, and clears it after them on
 * unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class LinkMessageView_ViewBinding<T extends LinkMessageView> extends BaseMessageView_ViewBinding<T> {

  @UiThread
  public LinkMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind sets this.target to null; a second unbind throws there.
    T target = this.target;

    super.unbind();

    target.contentContainer = null;
  }
}
