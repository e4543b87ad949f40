/*
 * Binds the four views of a WorkAdapter row holder and later releases them. The constructor looks
 * up each view by id inside the row view and stores it on the target holder. unbind clears those
 * fields and the target reference, so each binding can be unbound only once.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class WorkAdapter$ViewHolder_ViewBinding<T extends WorkAdapter.ViewHolder> implements Unbinder 
{
  protected T target;

  @UiThread
  public WorkAdapter$ViewHolder_ViewBinding(T target, View source)
   { 		
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.customer_detail_work_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.customer_detail_work_title, "field 'title'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.customer_detail_work_amount, "field 'amount'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.customer_detail_work_unit, "field 'unit'", TextView.class);
  }

  @Override 
  @CallSuper
  public void unbind() { 
    T target = this.target;
    	 
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.amount = null;
    target.unit = null;

    // Dropping the target makes any second unbind call hit the already-cleared check above.
    this.target = null;
  }
}
