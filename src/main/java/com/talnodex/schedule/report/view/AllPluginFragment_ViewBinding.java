/*
 * Connects an AllPluginFragment to its inflated layout. The constructor finds each required view
 * by id, assigns the fragment's four view fields, and attaches a TextWatcher that forwards text
 * changes to the fragment's onTextChanged. unbind reverses all of this and can run only once,
 * because a second call finds target null and throws.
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
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class AllPluginFragment_ViewBinding<T extends AllPluginFragment> implements Unbinder {
  protected T target;

  private View sourceView;

  private TextWatcher textWatcher;

  @UiThread
  public AllPluginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the layout lacks
    // this view.
    view = Utils.findRequiredView(source, R.id.cet_search, "field 'cetSearch' and method 'onTextChanged'");
    target.cetSearch = Utils.castView(view, R.id.cet_search, "field 'cetSearch'", ClearEditText.class);
    // Kept so that unbind can remove the same watcher from the same view.
    sourceView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.templateListview = Utils.findRequiredViewAsType(source, R.id.template_listview, "field 'templateListview'", ClassicLoadMoreListView.class);
    target.listviewPtr = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'listviewPtr'", PtrClassicDefaultFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetSearch = null;
    target.emptyView = null;
    target.templateListview = null;
    target.listviewPtr = null;

    ((TextView) sourceView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    sourceView = null;

    // Clearing target last is what makes the check above reject a second unbind.
    this.target = null;
  }
}
