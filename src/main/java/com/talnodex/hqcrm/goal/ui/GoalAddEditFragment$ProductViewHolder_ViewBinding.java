/*
 * Connects one product row's views to a GoalAddEditFragment.ProductViewHolder. The constructor
 * finds each required view in the row, stores it in the holder's fields, and routes clicks and
 * text edits to holder methods, and unbind undoes all of this. Views that carry a listener are
 * also kept in this object's own fields, so unbind can detach the same listener instances later.
 * The constructor runs once per holder, before the row is used. unbind may run only once, because
 * it clears target at the end and a second call then throws.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalAddEditFragment$ProductViewHolder_ViewBinding<T extends GoalAddEditFragment.ProductViewHolder> implements Unbinder {
  /**
   * This is the holder being bound. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  private View productNameView;

  private View assessView;

  /**
   * The watcher instance is kept so that unbind can remove exactly this object from the EditText.
   */
  private TextWatcher assessWatcher;

  private View totalView;

  private TextWatcher totalWatcher;

  private View addButtonView;

  private View deleteButtonView;

  @UiThread
  public GoalAddEditFragment$ProductViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is absent from the row
    // layout. A layout missing any of these views therefore fails at bind time instead of with a
    // later null dereference.
    view = Utils.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName' and method 'onClick'");
    target.tvProductName = Utils.castView(view, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    productNameView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvLabelTotal = Utils.findRequiredViewAsType(source, R.id.tv_label_total, "field 'tvLabelTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_goal_total, "field 'etGoalTotal' and method 'onTotalChanged'");
    target.etGoalTotal = Utils.castView(view, R.id.et_goal_total, "field 'etGoalTotal'", EditText.class);
    totalView = view;
    totalWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, and the before and after hooks stay empty. castParam
        // casts the CharSequence to Editable, which the text of an EditText satisfies.
        target.onTotalChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "onTotalChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(totalWatcher);
    view = Utils.findRequiredView(source, R.id.et_goal_assess, "field 'etGoalAssess' and method 'onAssessChanged'");
    target.etGoalAssess = Utils.castView(view, R.id.et_goal_assess, "field 'etGoalAssess'", EditText.class);
    assessView = view;
    assessWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAssessChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "onAssessChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(assessWatcher);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAdd'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd(p0);
      }
    });
    // The delete button has no holder field, so this binding is the only place its view is kept
    // for clearing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onDel'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDel();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The holder's constructor sets bounds on this drawable right after binding, so it must
    // already be assigned here.
    target.rightArrowIcon = ContextCompat.getDrawable(context, R.drawable.right_arrow_icon);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProductName = null;
    target.tvLabelTotal = null;
    target.etGoalTotal = null;
    target.etGoalAssess = null;
    target.btnAdd = null;

    // Each listener is detached before its view reference is dropped, so the row views stop
    // calling into this holder.
    productNameView.setOnClickListener(null);
    productNameView = null;
    ((TextView) totalView).removeTextChangedListener(totalWatcher);
    totalWatcher = null;
    totalView = null;
    ((TextView) assessView).removeTextChangedListener(assessWatcher);
    assessWatcher = null;
    assessView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    this.target = null;
  }
}
