/*
 * Binds the views of AutoVisitTimeSelectActivity from a source view into the activity's fields and
 * routes taps on ten of them to the activity's single onClick(View). The constructor does every
 * lookup and listener setup at once, and unbind undoes it and can succeed only once. The binding
 * keeps its own reference to each clickable view so that it can still remove listeners after the
 * activity's fields have been cleared.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.visit.widget.TimeSelectView;

public class AutoVisitTimeSelectActivity_ViewBinding<T extends AutoVisitTimeSelectActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * These private copies of the clickable views exist only so that unbind can detach their
   * listeners.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewTopActivityName;

  private View viewTopActivityNameDesc;

  private View viewTimeSelectLeft;

  private View viewTimeSelected;

  private View viewTimeSelectRight;

  private View viewIvZoomSmall;

  private View viewIvZoomBig;

  private View viewTopActivityNameIcon;

  @UiThread
  public AutoVisitTimeSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the activity field, remembered, then
    // given a listener.
    View view;
    // Views with no click handler are found and cast in one call and are not remembered by the
    // binding.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // The cast checks the view's type, and a mismatch fails with the field name in the message.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener drops a rapid repeat tap before it reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onClick, so the activity tells them apart by view
        // id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name, "field 'topActivityName' and method 'onClick'");
    target.topActivityName = Utils.castView(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    viewTopActivityName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name_desc, "field 'topActivityNameDesc' and method 'onClick'");
    target.topActivityNameDesc = Utils.castView(view, R.id.top_activity_name_desc, "field 'topActivityNameDesc'", TextView.class);
    viewTopActivityNameDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.time_select_left, "field 'timeSelectLeft' and method 'onClick'");
    target.timeSelectLeft = Utils.castView(view, R.id.time_select_left, "field 'timeSelectLeft'", ImageView.class);
    viewTimeSelectLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_selected, "field 'timeSelected' and method 'onClick'");
    target.timeSelected = Utils.castView(view, R.id.time_selected, "field 'timeSelected'", TextView.class);
    viewTimeSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_select_right, "field 'timeSelectRight' and method 'onClick'");
    target.timeSelectRight = Utils.castView(view, R.id.time_select_right, "field 'timeSelectRight'", ImageView.class);
    viewTimeSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The region list and the time select view are bound without listeners.
    target.timeRegions = Utils.findRequiredViewAsType(source, R.id.time_regions, "field 'timeRegions'", RecyclerView.class);
    target.timeSelectView = Utils.findRequiredViewAsType(source, R.id.time_select_view, "field 'timeSelectView'", TimeSelectView.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_small, "field 'ivZoomSmall' and method 'onClick'");
    target.ivZoomSmall = Utils.castView(view, R.id.iv_zoom_small, "field 'ivZoomSmall'", ImageView.class);
    viewIvZoomSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_big, "field 'ivZoomBig' and method 'onClick'");
    target.ivZoomBig = Utils.castView(view, R.id.iv_zoom_big, "field 'ivZoomBig'", ImageView.class);
    viewIvZoomBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name_icon, "field 'topActivityNameIcon' and method 'onClick'");
    target.topActivityNameIcon = Utils.castView(view, R.id.top_activity_name_icon, "field 'topActivityNameIcon'", ImageView.class);
    viewTopActivityNameIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call once; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking first keeps a second call from failing later on an already-cleared field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.viewContainer = null;
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topActivityNameDesc = null;
    target.topContainer = null;
    target.timeSelectLeft = null;
    target.timeSelected = null;
    target.timeSelectRight = null;
    target.timeRegions = null;
    target.timeSelectView = null;
    target.ivZoomSmall = null;
    target.ivZoomBig = null;
    target.topActivityNameIcon = null;

    // Listeners are removed through the binding's own references because the activity fields are
    // null by now. The anonymous listeners capture target, so detaching them also drops those
    // references.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopActivityName.setOnClickListener(null);
    viewTopActivityName = null;
    viewTopActivityNameDesc.setOnClickListener(null);
    viewTopActivityNameDesc = null;
    viewTimeSelectLeft.setOnClickListener(null);
    viewTimeSelectLeft = null;
    viewTimeSelected.setOnClickListener(null);
    viewTimeSelected = null;
    viewTimeSelectRight.setOnClickListener(null);
    viewTimeSelectRight = null;
    viewIvZoomSmall.setOnClickListener(null);
    viewIvZoomSmall = null;
    viewIvZoomBig.setOnClickListener(null);
    viewIvZoomBig = null;
    viewTopActivityNameIcon.setOnClickListener(null);
    viewTopActivityNameIcon = null;

    // Cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
