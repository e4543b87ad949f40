/*
 * Looks up the activity's fragment container by id when the activity binds its views, and clears
 * that field on unbind. Unbinding twice throws IllegalStateException because target is already
 * null.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginSearchActivity_ViewBinding<T extends PluginSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PluginSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flFragmentContainer = null;

    this.target = null;
  }
}
