/*
 * Binds SaleWorkExecuteActivity's chart title, its two bar charts with their horizontal scroll
 * containers, two extreme-value labels, the day and department rows and the chart frame, after the
 * base report views are bound. It also loads two arrow drawables from the source view's context
 * and stores them on the activity. unbind sets the ten bound views back to null, leaving the
 * drawables in place.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.BarView;

import com.talnodex.mgm.R;

public class SaleWorkExecuteActivity_ViewBinding<T extends SaleWorkExecuteActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleWorkExecuteActivity_ViewBinding(T target, View source) {
    // The base binding runs first, so the shared report views are already set before these
    // subclass fields are filled.
    super(target, source);

    // Each lookup throws if its id is missing from the layout or has another view type, so the
    // activity's layout must contain all ten views.
    target.tvChart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tvChart'", TextView.class);
    target.dayBarView = Utils.findRequiredViewAsType(source, R.id.day_bar_view, "field 'dayBarView'", BarView.class);
    target.dayScrollView = Utils.findRequiredViewAsType(source, R.id.dayScrollView, "field 'dayScrollView'", HorizontalScrollView.class);
    target.executeBarView = Utils.findRequiredViewAsType(source, R.id.execute_bar_view, "field 'executeBarView'", BarView.class);
    target.executeScrollView = Utils.findRequiredViewAsType(source, R.id.executeScrollView, "field 'executeScrollView'", HorizontalScrollView.class);
    target.tvZuigao = Utils.findRequiredViewAsType(source, R.id.tv_zuigao, "field 'tvZuigao'", TextView.class);
    target.tvZuidi = Utils.findRequiredViewAsType(source, R.id.tv_zuidi, "field 'tvZuidi'", TextView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", LinearLayout.class);
    target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
    target.flChart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'flChart'", FrameLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The drawables come from the source view's context through ContextCompat.getDrawable.
    target.dDown = ContextCompat.getDrawable(context, R.drawable.temp_down);
    target.dUp = ContextCompat.getDrawable(context, R.drawable.temp_up);
  }

  @Override
  public void unbind() {
    // Cast and kept before super.unbind(), which in ButterKnife's base binding clears the stored
    // target.
    SaleWorkExecuteActivity target = (SaleWorkExecuteActivity) this.target;
    super.unbind();

    target.tvChart = null;
    target.dayBarView = null;
    target.dayScrollView = null;
    target.executeBarView = null;
    target.executeScrollView = null;
    target.tvZuigao = null;
    target.tvZuidi = null;
    target.llDay = null;
    target.llDepartment = null;
    target.flChart = null;
  }
}
