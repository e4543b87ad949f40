/*
 * Connects the employee search screen to its layout. The constructor fills the target's list and
 * keyword fields and sends taps on the back, search and delete views to the target's
 * onViewClicked. Those three views have no field in the target, so they are kept here only so
 * unbind can detach their listeners. unbind works once: it nulls the two fields, removes the
 * listeners and clears the target, and a second call throws.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EmployeeStatusSearchActivity_ViewBinding<T extends EmployeeStatusSearchActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewBtnSearch;

  private View viewIvDelete;

  @UiThread
  public EmployeeStatusSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    // The lookup message names only the method, since this view has no target field; a missing id
    // still fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls the target at its end, so this check turns a second call into a clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlList = null;
    target.etKeyword = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;

    this.target = null;
  }
}
