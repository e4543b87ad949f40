/*
 * Resolves the four TextViews of a ClueListAdapter.ViewHolder from its row view by id, and nulls
 * them again on unbind. A missing id or a view of another class makes the constructor fail through
 * Utils. unbind refuses a second call because it clears target last.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ClueListAdapter$ViewHolder_ViewBinding<T extends ClueListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClueListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyName'", TextView.class);
    target.follows = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'follows'", TextView.class);
    target.dynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'dynamic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind rather than clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.companyName = null;
    target.follows = null;
    target.dynamic = null;

    this.target = null;
  }
}
