/*
 * Connects a WorkAdapter.VH to its row views. The constructor finds each required view by id and
 * stores it in the holder's field, and unbind clears those fields so the holder no longer refers
 * to the views.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class WorkAdapter$VH_ViewBinding<T extends WorkAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public WorkAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or of another type,
    // so the layout must contain all seven ids.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.contacter = Utils.findRequiredViewAsType(source, R.id.contacter, "field 'contacter'", TextView.class);
    target.ll_subtitle = Utils.findRequiredViewAsType(source, R.id.ll_subtitle, "field 'll_subtitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.title = null;
    target.type = null;
    target.subTitle = null;
    target.content = null;
    target.contacter = null;
    target.ll_subtitle = null;

    this.target = null;
  }
}
