/*
 * Links a BarCodeViewHolder to its row views. The constructor finds the four required views by id
 * in source and stores them in the holder's fields. unbind clears those fields and the target, so
 * a second unbind throws IllegalStateException.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BarCodeAdapter$BarCodeViewHolder_ViewBinding<T extends BarCodeAdapter.BarCodeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BarCodeAdapter$BarCodeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent or the view is of
    // another type.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.etBar = Utils.findRequiredViewAsType(source, R.id.et_bar, "field 'etBar'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbSelect = null;
    target.tvName = null;
    target.tvCode = null;
    target.etBar = null;

    this.target = null;
  }
}
