/*
 * Binds SaleOrderDetailActivity's annotated fields and click method to the views under a source
 * view, and undoes that in unbind. The constructor looks up each view by id, casts it to the
 * field's type and assigns it. It also puts a DebouncingOnClickListener on both top buttons that
 * calls the activity's OnClick. unbind clears the fields and both listeners and may run only once.
 */
package com.talnodex.hqcrm.saleorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleOrderDetailActivity_ViewBinding<T extends SaleOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept so unbind can remove their listeners.
   */
  private View viewTopRight;

  private View viewTopLeft;

  @UiThread
  public SaleOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The right button is both a field and a click target, so it is found once and then cast; a
    // missing view or wrong type fails here with an exception naming the field or method.
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'OnClick'");
    target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    viewTopRight = view;
    // The debouncing listener drops rapid repeat clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvOff = Utils.findRequiredViewAsType(source, R.id.tvOff, "field 'tvOff'", TextView.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tvSalePrice, "field 'tvSalePrice'", TextView.class);
    target.rlSaleOrder = Utils.findRequiredViewAsType(source, R.id.rlSaleOrder, "field 'rlSaleOrder'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tvEmptyMsg, "field 'tvEmptyMsg'", TextView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyView, "field 'llEmptyView'", LinearLayout.class);
    // The left button has only the click method and no field, so it is found but not cast.
    view = Utils.findRequiredView(source, R.id.tv_top_left, "method 'OnClick'");
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.tvTopRight = null;
    target.tvTotalPrice = null;
    target.tvOff = null;
    target.tvSalePrice = null;
    target.rlSaleOrder = null;
    target.recyclerview = null;
    target.tvEmptyMsg = null;
    target.llEmptyView = null;

    // Listeners are removed so the views no longer call into the activity.
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
  }
}
