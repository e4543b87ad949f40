/*
 * Binds AddressChooseActivity's search box and two fragment containers into its fields and routes
 * clicks on the back and close views to its onClick. unbind undoes all of this once, and a second
 * call throws IllegalStateException.
 */
package com.talnodex.customer.page.address_choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.searchbar.SearchEditText;

public class AddressChooseActivity_ViewBinding<T extends AddressChooseActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View closeView;

  @UiThread
  public AddressChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in its message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
    target.flListFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_fragment_container, "field 'flListFragmentContainer'", FrameLayout.class);
    target.flSelectResultFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_select_result_fragment_container, "field 'flSelectResultFragmentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.flListFragmentContainer = null;
    target.flSelectResultFragmentContainer = null;

    // Listeners are removed and references cleared so the views no longer point back to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
