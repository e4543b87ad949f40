/*
 * Connects a SettingsUI instance to its layout. The constructor looks up each required view in the
 * source view, stores it in the matching field of the target, and wires three of the views to
 * click handlers; unbind reverses all of this. The three clickable views are also kept in this
 * object so their listeners can be removed later. The binding can be cleared only once.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SettingsUI_ViewBinding<T extends SettingsUI> implements Unbinder {
  /**
   * Held until unbind clears it; a null target marks the binding as already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners even after the
   * target's fields have been nulled.
   */
  private View viewTopLeftText;

  private View viewReportLabel;

  private View viewIvRecord;

  @UiThread
  public SettingsUI_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a missing view
    // surfaces at bind time instead of as a null field later; castView then checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick(v);
      }
    });
    // Views without a click handler use the combined find-and-cast helper and need no stored
    // reference.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.report_label, "field 'reportLabel' and method 'onTestClick'");
    target.reportLabel = Utils.castView(view, R.id.report_label, "field 'reportLabel'", TextView.class);
    viewReportLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick();
      }
    });
    target.reportContent = Utils.findRequiredViewAsType(source, R.id.report_content, "field 'reportContent'", TextView.class);
    target.bizphoneReport = Utils.findRequiredViewAsType(source, R.id.bizphone_report, "field 'bizphoneReport'", ConstraintLayout.class);
    target.recordLabel = Utils.findRequiredViewAsType(source, R.id.record_label, "field 'recordLabel'", TextView.class);
    target.bizphoneOpenrecord = Utils.findRequiredViewAsType(source, R.id.bizphone_openrecord, "field 'bizphoneOpenrecord'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'changeRecordStatus'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeRecordStatus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of dereferencing the view references that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its references to the layout's views.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.reportLabel = null;
    target.reportContent = null;
    target.bizphoneReport = null;
    target.recordLabel = null;
    target.bizphoneOpenrecord = null;
    target.ivRecord = null;

    // Removing the listeners breaks the path from each view back to the target through the
    // anonymous listeners that capture it.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewReportLabel.setOnClickListener(null);
    viewReportLabel = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;

    this.target = null;
  }
}
