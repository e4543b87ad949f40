/*
 * Connects the activity's annotated fields and click handler to views found by id in source, and
 * undoes that in unbind. The constructor looks up each view with ButterKnife's required-view
 * helpers, assigns it to target, and for the four clickable ids installs a
 * DebouncingOnClickListener that forwards to target.onViewClicked. The clickable views are also
 * kept in private fields so unbind can clear their listeners. unbind nulls every bound field,
 * listener and finally the target itself.
 */
package com.talnodex.hqcrm.partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

import com.talnodex.mgm.R;

public class RelatedCustomersActivity_ViewBinding<T extends RelatedCustomersActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  protected T target;

  private View viewSelectedCustomers;

  private View viewTopRightText;

  private View viewBtnOk;

  private View viewTopLeftText;

  @UiThread
  public RelatedCustomersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_project, "field 'listView'", ClassicLoadMoreListView.class);
    target.listviewPtr = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'listviewPtr'", PtrClassicDefaultFrameLayout.class);
    target.nodataImg = Utils.findRequiredViewAsType(source, R.id.nodata_img, "field 'nodataImg'", ImageView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", RelativeLayout.class);
    // Clickable views are found with findRequiredView and then cast, so the same raw view both
    // fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onViewClicked'");
    target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
    viewSelectedCustomers = view;
    // ButterKnife's debouncing listener suppresses clicks repeated in rapid succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchGroupName = Utils.findRequiredViewAsType(source, R.id.search_group_name, "field 'searchGroupName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // top_left_text has a click handler but no field, so it is stored only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot: a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.listView = null;
    target.listviewPtr = null;
    target.nodataImg = null;
    target.layoutNoData = null;
    target.tvSelectedCustomers = null;
    target.topRightText = null;
    target.searchGroupName = null;
    target.btnOk = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // target after unbinding.
    viewSelectedCustomers.setOnClickListener(null);
    viewSelectedCustomers = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
