/*
 * Attaches PhoneContactActivity's list field and search-button click handler to views found in a
 * source view, and undoes both in unbind.
 */
package com.talnodex.im.phone_contact.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PhoneContactActivity_ViewBinding<T extends PhoneContactActivity> implements Unbinder {
  protected T target;

  private View centerSearchView;

  @UiThread
  public PhoneContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.phone_contact_list, "field 'mListView'", ListView.class);
    // The search view is kept so that unbind can remove its listener. The debouncing listener
    // drops a click that arrives right after another, so clickSearchView does not start the search
    // screen twice.
    view = Utils.findRequiredView(source, R.id.center_search, "method 'clickSearchView'");
    centerSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearchView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    centerSearchView.setOnClickListener(null);
    centerSearchView = null;

    this.target = null;
  }
}
