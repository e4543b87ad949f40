/*
 * Finds the avatar, name, status and department views, the two action icons and the row container
 * of one contact row, and assigns them to the holder's fields. It throws if the inflated layout
 * lacks any of these ids. unbind reverses this by nulling each field and the target reference; a
 * second call throws.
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

public class ContactManagerAdapter$ViewHolder_ViewBinding<T extends ContactManagerAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Must receive the root of the inflated row, because each lookup searches beneath the given
   * view.
   */
  @UiThread
  public ContactManagerAdapter$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.ivItemHeadurl =
        Utils.findRequiredViewAsType(view, R.id.iv_item_headurl, "field 'ivItemHeadurl'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(view, R.id.iv_item_name, "field 'ivItemName'", TextView.class);
    target.ivItemStatus = Utils.findRequiredViewAsType(view, R.id.iv_item_status, "field 'ivItemStatus'", TextView.class);
    target.ivItemDepart = Utils.findRequiredViewAsType(view, R.id.iv_item_depart, "field 'ivItemDepart'", TextView.class);
    target.ivItemDarl = Utils.findRequiredViewAsType(view, R.id.iv_item_darl, "field 'ivItemDarl'", ImageView.class);
    target.ivItemDuang = Utils.findRequiredViewAsType(view, R.id.iv_item_duang, "field 'ivItemDuang'", ImageView.class);
    target.llExecutor = Utils.findRequiredViewAsType(view, R.id.ll_executor, "field 'llExecutor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first means a repeated unbind is caught here rather than nulling the fields
    // twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the view references lets the row's views be collected once the holder is finished
    // with.
    target.ivItemHeadurl = null;
    target.ivItemName = null;
    target.ivItemStatus = null;
    target.ivItemDepart = null;
    target.ivItemDarl = null;
    target.ivItemDuang = null;
    target.llExecutor = null;
  }
}
