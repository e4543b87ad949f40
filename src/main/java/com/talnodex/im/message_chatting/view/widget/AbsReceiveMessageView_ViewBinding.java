/*
 * Binds AbsReceiveMessageView's four view fields from a source view and clears them again. The
 * constructor looks up each id through ButterKnife's Utils, which fails when a view is absent or
 * has the wrong type. unbind sets the fields and the stored target to null, and a second unbind
 * throws IllegalStateException. Subclass bindings extend this class and rely on it for these
 * fields.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AbsReceiveMessageView_ViewBinding<T extends AbsReceiveMessageView> implements Unbinder {
  protected T target;

  @UiThread
  public AbsReceiveMessageView_ViewBinding(T target, View source) {
    this.target = target;

    target.timestampView = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestampView'", TextView.class);
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timestampView = null;
    target.headerImageView = null;
    target.nameTextView = null;
    target.checkBox = null;

    this.target = null;
  }
}
