/*
 * Connects the search field with id cet_search to AllScheduleTemplateFragment.onTextChanged
 * through a TextWatcher, and detaches it again on unbind. Only onTextChanged is forwarded; the
 * other two watcher callbacks do nothing. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AllScheduleTemplateFragment_ViewBinding<T extends AllScheduleTemplateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the exact watcher instance that was added.
   */
  private View searchView;

  private TextWatcher searchTextWatcher;

  @UiThread
  public AllScheduleTemplateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks cet_search; the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.cet_search, "method 'onTextChanged'");
    searchView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchView = null;

    this.target = null;
  }
}
