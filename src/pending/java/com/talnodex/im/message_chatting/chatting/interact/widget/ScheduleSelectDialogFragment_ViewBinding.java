/*
 * Links a ScheduleSelectDialogFragment to its layout: the constructor fills gridItemPagerView and
 * sends cancel-view clicks to cancel(), and unbind() clears both so the views are no longer
 * referenced.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.mgm.R;

public class ScheduleSelectDialogFragment_ViewBinding<T extends ScheduleSelectDialogFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public ScheduleSelectDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;
    // Fails with an exception naming the field when R.id.grid_item_container is missing or of
    // another type.
    target.gridItemPagerView = Utils.findRequiredViewAsType(source, R.id.grid_item_container, "field 'gridItemPagerView'", GridItemPagerView.class);
    cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancel(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.gridItemPagerView = null;

    // The listener is removed before the field is cleared, so a later tap on the cancel view
    // reaches nothing.
    cancelView.setOnClickListener(null);
    cancelView = null;
    this.target = null;
  }
}
