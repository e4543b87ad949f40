/*
 * Binds six views of PriceListNewOrEditActivity by id into its fields and routes clicks on back,
 * confirm, delete and the pinned add-product view to onViewClicked. Each clickable view is also
 * kept in a field of its own so that unbind can detach its listener. unbind clears the fields, the
 * listeners and the target, and a second call throws.
 */
package com.talnodex.hqcrm.price.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PriceListNewOrEditActivity_ViewBinding<T extends PriceListNewOrEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener and drop the reference.
   */
  private View backView;

  private View confirmView;

  private View deleteProductView;

  private View fixAddProductView;

  @UiThread
  public PriceListNewOrEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    backView = view;
    // The debouncing listener passes a click on only if no other click arrived just before it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvPriceList = Utils.findRequiredViewAsType(source, R.id.rv_price_list, "field 'rvPriceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete_product, "field 'llDeleteProduct' and method 'onViewClicked'");
    target.llDeleteProduct = Utils.castView(view, R.id.ll_delete_product, "field 'llDeleteProduct'", LinearLayout.class);
    deleteProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fix_add_product, "field 'tvFixAddProduct' and method 'onViewClicked'");
    target.tvFixAddProduct = Utils.castView(view, R.id.tv_fix_add_product, "field 'tvFixAddProduct'", TextView.class);
    fixAddProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitleText = null;
    target.tvConfirm = null;
    target.rvPriceList = null;
    target.llDeleteProduct = null;
    target.tvFixAddProduct = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    deleteProductView.setOnClickListener(null);
    deleteProductView = null;
    fixAddProductView.setOnClickListener(null);
    fixAddProductView = null;

    this.target = null;
  }
}
