/*
 * Assigns PublicSeaListSortFragment's listView from the list_view view under the given root and
 * nulls it on unbind. ButterKnife.bind in onCreateView creates this binding, so listView is set
 * before the adapter and click listener are attached there.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PublicSeaListSortFragment_ViewBinding<T extends PublicSeaListSortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublicSeaListSortFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if list_view is missing or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
