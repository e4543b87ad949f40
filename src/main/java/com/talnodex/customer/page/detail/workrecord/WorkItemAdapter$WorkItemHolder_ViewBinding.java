/*
 * Butter Knife binding for WorkItemHolder: the constructor looks up three views in source and
 * assigns them to the holder's fields, failing if a view is missing or of the wrong type. unbind
 * clears those fields and the target, so a second call throws IllegalStateException.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class WorkItemAdapter$WorkItemHolder_ViewBinding<T extends WorkItemAdapter.WorkItemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WorkItemAdapter$WorkItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ClickableLinksTextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.rvImages = null;

    this.target = null;
  }
}
