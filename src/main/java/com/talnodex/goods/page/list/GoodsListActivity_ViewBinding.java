/*
 * Fills GoodsListActivity's annotated view fields from the inflated layout and sends clicks from
 * eight views to its onClick. Every lookup is required, so a missing id or wrong view type fails
 * at bind time rather than at first use. The click views are kept in fields so that unbind can
 * detach their listeners and then null the target's fields. target is set in the constructor and
 * cleared by unbind, which marks the binding as spent.
 */
package com.talnodex.goods.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.menu_list.MenuListWindow;

public class GoodsListActivity_ViewBinding<T extends GoodsListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * This and the other view fields hold the click-wired views only so that unbind can remove their
   * listeners.
   */
  private View viewIvBack;

  private View viewIvCategory;

  private View viewLlCategoryFilter;

  private View viewLlListFilter;

  private View viewLlSalesFilter;

  private View viewLlFilter;

  private View viewEtSearch;

  private View viewLlCreate;

  @UiThread
  public GoodsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.tv_category_filter is absent or is not a TextView; the quoted text names the
    // field in that error message.
    target.tvCategoryFilter = Utils.findRequiredViewAsType(source, R.id.tv_category_filter, "field 'tvCategoryFilter'", TextView.class);
    target.ivCategoryFilter = Utils.findRequiredViewAsType(source, R.id.iv_category_filter, "field 'ivCategoryFilter'", ImageView.class);
    target.tvListFilter = Utils.findRequiredViewAsType(source, R.id.tv_list_filter, "field 'tvListFilter'", TextView.class);
    target.ivListFilter = Utils.findRequiredViewAsType(source, R.id.iv_list_filter, "field 'ivListFilter'", ImageView.class);
    target.tvSalesFilter = Utils.findRequiredViewAsType(source, R.id.tv_sales_filter, "field 'tvSalesFilter'", TextView.class);
    target.ivSalesFilter = Utils.findRequiredViewAsType(source, R.id.iv_sales_filter, "field 'ivSalesFilter'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.mlwListFilter = Utils.findRequiredViewAsType(source, R.id.mlw_list_filter, "field 'mlwListFilter'", MenuListWindow.class);
    target.mlwSalesFilter = Utils.findRequiredViewAsType(source, R.id.mlw_sales_filter, "field 'mlwSalesFilter'", MenuListWindow.class);
    // The description "method 'onClick'" appears only in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every wired view calls the same target method, which then dispatches on the view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_category, "method 'onClick'");
    viewIvCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category_filter, "method 'onClick'");
    viewLlCategoryFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_list_filter, "method 'onClick'");
    viewLlListFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sales_filter, "method 'onClick'");
    viewLlSalesFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
    viewLlFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create, "method 'onClick'");
    viewLlCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after the target was cleared, throws here instead of failing
    // later on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCategoryFilter = null;
    target.ivCategoryFilter = null;
    target.tvListFilter = null;
    target.ivListFilter = null;
    target.tvSalesFilter = null;
    target.ivSalesFilter = null;
    target.ivFilter = null;
    target.tvFilter = null;
    target.mlwListFilter = null;
    target.mlwSalesFilter = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target after unbind.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCategory.setOnClickListener(null);
    viewIvCategory = null;
    viewLlCategoryFilter.setOnClickListener(null);
    viewLlCategoryFilter = null;
    viewLlListFilter.setOnClickListener(null);
    viewLlListFilter = null;
    viewLlSalesFilter.setOnClickListener(null);
    viewLlSalesFilter = null;
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewLlCreate.setOnClickListener(null);
    viewLlCreate = null;

    // Clearing target last is what makes a later unbind call hit the check above.
    this.target = null;
  }
}
