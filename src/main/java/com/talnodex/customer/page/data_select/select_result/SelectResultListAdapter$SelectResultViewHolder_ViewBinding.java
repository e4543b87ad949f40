/*
 * Fills a row holder's tvName from the row view by id, failing when that view is missing. unbind
 * clears the field and the target, and throws if it is called a second time.
 */
package com.talnodex.customer.page.data_select.select_result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SelectResultListAdapter$SelectResultViewHolder_ViewBinding<T extends SelectResultListAdapter.SelectResultViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectResultListAdapter$SelectResultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulled so the holder no longer refers to the row's TextView after unbinding.
    target.tvName = null;

    this.target = null;
  }
}
