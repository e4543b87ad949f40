/*
 * Attaches a GoalAddEditFragment's view fields to views found by id under a source view, and
 * routes clicks and text edits to the fragment's handlers. The constructor looks up each required
 * view, casts it into a target field, and attaches any listener. Views that carry a listener are
 * also kept in this object's own fields. unbind then clears the target fields and detaches those
 * listeners; it may run only once per binding.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalAddEditFragment_ViewBinding<T extends GoalAddEditFragment> implements Unbinder {
  protected T target;

  /**
   * The view is held here as well as in the target field because unbind nulls the target fields
   * before it detaches listeners, and it still needs the view at that point.
   */
  private View btnGoalTypeView;

  private View btnDateView;

  /**
   * The watcher instance is kept because removeTextChangedListener in unbind has to be given the
   * same object that was added.
   */
  private TextWatcher etTotalTextWatcher;

  private View etTotalView;

  private TextWatcher etAssessTextWatcher;

  private View etAssessView;

  private View btnAddView;

  @UiThread
  public GoalAddEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_goal_type, "field 'btnGoalType' and method 'onClick'");
    target.btnGoalType = Utils.castView(view, R.id.btn_goal_type, "field 'btnGoalType'", TextView.class);
    btnGoalTypeView = view;
    // All three buttons call the same target.onClick, which receives the clicked view v to tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date, "field 'btnDate' and method 'onClick'");
    target.btnDate = Utils.castView(view, R.id.btn_date, "field 'btnDate'", TextView.class);
    btnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_total, "field 'etTotal' and method 'onTotalChanged'");
    target.etTotal = Utils.castView(view, R.id.et_total, "field 'etTotal'", EditText.class);
    etTotalView = view;
    // Only onTextChanged forwards. castParam casts s to Editable and reports the listener method
    // and parameter index if the cast fails.
    etTotalTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTotalChanged(Utils.<Editable>castParam(s, "onTextChanged", 0, "onTotalChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etTotalTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_assess, "field 'etAssess' and method 'onAssessChanged'");
    target.etAssess = Utils.castView(view, R.id.et_assess, "field 'etAssess'", EditText.class);
    etAssessView = view;
    etAssessTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAssessChanged(Utils.<Editable>castParam(s, "onTextChanged", 0, "onAssessChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etAssessTextWatcher);
    // recyclerView, tvTotal and the unit and scroll views get no listener, so they are only cast
    // and stored, not kept locally.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotalUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_unit, "field 'tvTotalUnit'", TextView.class);
    target.tvAssessUnit = Utils.findRequiredViewAsType(source, R.id.tv_assess_unit, "field 'tvAssessUnit'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check relies on target being set to null at the end of the first unbind, so a second
    // call throws instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields first drops its references to the views.
    target.btnGoalType = null;
    target.btnDate = null;
    target.tvTotal = null;
    target.etTotal = null;
    target.etAssess = null;
    target.recyclerView = null;
    target.btnAdd = null;
    target.tvTotalUnit = null;
    target.tvAssessUnit = null;
    target.scrollView = null;

    // Detaching uses the views saved in this object, because the matching target fields are
    // already null.
    btnGoalTypeView.setOnClickListener(null);
    btnGoalTypeView = null;
    btnDateView.setOnClickListener(null);
    btnDateView = null;
    ((TextView) etTotalView).removeTextChangedListener(etTotalTextWatcher);
    etTotalTextWatcher = null;
    etTotalView = null;
    ((TextView) etAssessView).removeTextChangedListener(etAssessTextWatcher);
    etAssessTextWatcher = null;
    etAssessView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    // Setting target to null marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
