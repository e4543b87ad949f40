/*
 * Ties SelectResultFragment's fields to the inflated layout. The constructor looks up the confirm
 * TextView and the RecyclerView by id, failing if either is missing, and sets a debouncing click
 * listener that calls target.onClick. unbind reverses this by clearing both fields and the
 * listener, and a second call throws because target is already null.
 */
package com.talnodex.customer.page.data_select.select_result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SelectResultFragment_ViewBinding<T extends SelectResultFragment> implements Unbinder {
  protected T target;

  private View confirmButton;

  @UiThread
  public SelectResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // Kept so that unbind can detach the click listener even after the target's field has been
    // cleared.
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvConfirm = null;
    target.rvList = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
