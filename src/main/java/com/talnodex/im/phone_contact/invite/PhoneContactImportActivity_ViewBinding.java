package com.talnodex.im.phone_contact.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * ButterKnife view binding for the import screen. The constructor finds the required list view and
 * wires the search view's click to clickSearchView through a debouncing listener, and unbind
 * releases both.
 */
public class PhoneContactImportActivity_ViewBinding<T extends PhoneContactImportActivity> implements Unbinder {
  protected T target;

  private View viewCenterSearch;

  @UiThread
  public PhoneContactImportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.phone_contact_list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.center_search, "method 'clickSearchView'");
    viewCenterSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSearchView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewCenterSearch.setOnClickListener(null);
    viewCenterSearch = null;

    this.target = null;
  }
}
