/*
 * Looks up the seven views of one assignable report-type row and stores them in the view holder's
 * fields, failing at construction if any id is absent from the inflated row. unbind nulls the same
 * fields and drops the target, so it can run only once per binding.
 */
package com.talnodex.schedule.report.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AssignReportTypeAdapter$AssignReportTypeViewHolder_ViewBinding<T extends AssignReportTypeAdapter.AssignReportTypeViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public AssignReportTypeAdapter$AssignReportTypeViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.itemContent = Utils.findRequiredViewAsType(view, R.id.item_content, "field 'itemContent'",
        RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    target.desc1 = Utils.findRequiredViewAsType(view, R.id.desc1, "field 'desc1'", TextView.class);
    target.desc2 = Utils.findRequiredViewAsType(view, R.id.desc2, "field 'desc2'", TextView.class);
    target.ivHeaderCover =
        Utils.findRequiredViewAsType(view, R.id.iv_header_cover, "field 'ivHeaderCover'", ImageView.class);
    // The view id and the field name are spelled differently, and both must match the layout and
    // the holder exactly as written.
    target.namePreDot = Utils.findRequiredViewAsType(view, R.id.name_per_dot, "field 'namePreDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.itemContent = null;
    target.icon = null;
    target.name = null;
    target.desc1 = null;
    target.desc2 = null;
    target.ivHeaderCover = null;
    target.namePreDot = null;
  }
}
