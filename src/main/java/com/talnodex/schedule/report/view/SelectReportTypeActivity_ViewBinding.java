/*
 * Binds the report-type screen's header views, tab strip and pager into the activity's fields, and
 * wires the top-left text to the activity's onClick. The constructor must run after the layout
 * exists, because each lookup throws when a required view is missing. unbind clears every field it
 * set and the click listener, and can succeed only once.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.IndexViewPager;

public class SelectReportTypeActivity_ViewBinding<T extends SelectReportTypeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target reference is cleared.
   */
  private View topLeftView;

  @UiThread
  public SelectReportTypeActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View topLeftTextView = Utils.findRequiredView(view, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText =
        Utils.castView(topLeftTextView, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = topLeftTextView;
    // Taps pass through ButterKnife's debouncing listener, which suppresses rapid repeat clicks
    // before they reach onClick.
    topLeftTextView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.topRightText =
        Utils.findRequiredViewAsType(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(view, R.id.top_activity_name, "field 'topActivityName'",
        TextView.class);
    target.topContainer =
        Utils.findRequiredViewAsType(view, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tlTab = Utils.findRequiredViewAsType(view, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpPages = Utils.findRequiredViewAsType(view, R.id.vp_pages, "field 'vpPages'", IndexViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of working on a target that is already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tlTab = null;
    target.vpPages = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
  }
}
