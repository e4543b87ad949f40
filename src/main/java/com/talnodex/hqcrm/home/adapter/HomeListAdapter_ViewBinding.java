/*
 * Binds the nine view fields of a HomeListAdapter. The constructor finds each id in the source
 * view and stores it on the target, throwing with the quoted field name when an id is missing or
 * of the wrong class. unbind sets every field and the stored target back to null.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class HomeListAdapter_ViewBinding<T extends HomeListAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public HomeListAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.llGuide, "field 'llGuide'", LinearLayout.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'tvBottom'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fl_empty_view, "field 'emptyView'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // top_line needs no type check because its field is a plain View.
    target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHeader = null;
    target.llBottom = null;
    target.tvTitle = null;
    target.tvRemark = null;
    target.llGuide = null;
    target.tvBottom = null;
    target.emptyView = null;
    target.tvEmpty = null;
    target.top_line = null;

    // Dropping the target reference lets the adapter be collected even while this binding object
    // is still held.
    this.target = null;
  }
}
