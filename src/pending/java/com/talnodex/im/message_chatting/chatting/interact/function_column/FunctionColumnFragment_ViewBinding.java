/*
 * Binds the fragment's pager field to the view with id pager under the given root. The lookup
 * fails if that view is missing or of another type, and unbind clears the field again.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.FunctionColumnPagerView;
import com.talnodex.mgm.R;

public class FunctionColumnFragment_ViewBinding<T extends FunctionColumnFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FunctionColumnFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.functionColumnPagerView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'functionColumnPagerView'", FunctionColumnPagerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.functionColumnPagerView = null;

    this.target = null;
  }
}
