/*
 * Binds PartnerRoleActivity's header, list and edit controls to its fields and forwards clicks on
 * the save, add and back views to its no-argument handlers. Clickable views are also kept in
 * private fields so unbind can remove their listeners, which would otherwise keep the activity
 * reachable. unbind may run only once.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerRoleActivity_ViewBinding<T extends PartnerRoleActivity> implements Unbinder {
  protected T target;

  private View commitView;

  private View addCategoryClickView;

  private View backView;

  @UiThread
  public PartnerRoleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    View view;
    // top_right_text is both a field and the save button. It is looked up once, cast for the field
    // and kept as commitView.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onSaveClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // addCategoryView is declared as a plain View in the activity, so it is assigned without a
    // cast. The same object also serves as addCategoryClickView.
    view = Utils.findRequiredView(source, R.id.add_category, "field 'addCategoryView' and method 'onAddCategoryClick'");
    target.addCategoryView = view;
    addCategoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCategoryClick();
      }
    });
    // The two hint views are fetched as plain Views; the activity only toggles their visibility.
    target.deleteHint = Utils.findRequiredView(source, R.id.delete_label, "field 'deleteHint'");
    target.dragHint = Utils.findRequiredView(source, R.id.range_label, "field 'dragHint'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Clears the fields and listeners, then target; a repeated call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.recyclerView = null;
    target.addCategoryView = null;
    target.deleteHint = null;
    target.dragHint = null;

    commitView.setOnClickListener(null);
    commitView = null;
    addCategoryClickView.setOnClickListener(null);
    addCategoryClickView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
