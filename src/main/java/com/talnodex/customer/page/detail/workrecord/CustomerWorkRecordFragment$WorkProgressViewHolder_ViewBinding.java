/*
 * Finds the filter ImageView in the work-progress header view and assigns it to the holder. unbind
 * nulls that field and the stored target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerWorkRecordFragment$WorkProgressViewHolder_ViewBinding<T extends CustomerWorkRecordFragment.WorkProgressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment$WorkProgressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when source has no iv_filter view or that view is not an ImageView.
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFilter = null;

    this.target = null;
  }
}
