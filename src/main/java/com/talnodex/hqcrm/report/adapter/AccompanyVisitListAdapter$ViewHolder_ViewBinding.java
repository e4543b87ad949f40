/*
 * Looks up the three text views of an accompany-visit row inside the row's root view and stores
 * them in the holder's fields, then sets them back to null on unbind. The constructor is marked
 * for the UI thread. Unbind works once: afterwards target is null, so a second call throws
 * IllegalStateException.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AccompanyVisitListAdapter$ViewHolder_ViewBinding<T extends AccompanyVisitListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AccompanyVisitListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so the row layout must contain all three ids as TextViews.
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvAccompanyName = Utils.findRequiredViewAsType(source, R.id.tv_accompany_name, "field 'tvAccompanyName'", TextView.class);
    target.tvAccompanyContent = Utils.findRequiredViewAsType(source, R.id.tv_accompany_content, "field 'tvAccompanyContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProjectName = null;
    target.tvAccompanyName = null;
    target.tvAccompanyContent = null;

    // Dropping the holder reference is what lets the null check above reject a repeated unbind.
    this.target = null;
  }
}
