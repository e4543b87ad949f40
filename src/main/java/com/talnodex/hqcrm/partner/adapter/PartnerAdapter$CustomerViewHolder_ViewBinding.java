/*
 * Looks up the views of a customer-mode partner row by id and stores them in the holder's fields,
 * after the parent binding has set the name view. unbind clears them again. Each lookup requires
 * its view to exist in the layout with the expected type, so the row layout must contain all eight
 * ids bound here.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerAdapter$CustomerViewHolder_ViewBinding<T extends PartnerAdapter.CustomerViewHolder>
        extends PartnerAdapter$ViewHolder_ViewBinding<T> {
  @UiThread
  public PartnerAdapter$CustomerViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_guanlian = Utils.findRequiredViewAsType(source, R.id.guanlian, "field 'tv_guanlian'", TextView.class);
    target.viewMore = Utils.findRequiredView(source, R.id.more_layout, "field 'viewMore'");
    target.relate_customer_name = Utils.findRequiredViewAsType(source, R.id.relate_customer_name, "field 'relate_customer_name'", TextView.class);
    target.relate_customer_role = Utils.findRequiredViewAsType(source, R.id.relate_customer_role, "field 'relate_customer_role'", TextView.class);
    target.relate_customer_layout = Utils.findRequiredView(source, R.id.relate_customer_layout, "field 'relate_customer_layout'");
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
    target.boRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'boRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    // The target is read into a local before super.unbind, because the parent's unbind sets
    // this.target to null. The parent also throws if the bindings were already cleared, so a
    // second unbind stops there.
    T target = this.target;
    super.unbind();

    target.tv_guanlian = null;
    target.viewMore = null;
    target.relate_customer_name = null;
    target.relate_customer_role = null;
    target.relate_customer_layout = null;
    target.open = null;
    target.close = null;
    target.boRecyclerView = null;
  }
}
