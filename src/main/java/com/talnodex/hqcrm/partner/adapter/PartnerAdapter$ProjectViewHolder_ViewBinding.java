/*
 * Binds the content and role text views of a project-mode partner row on top of the name view that
 * the parent binds. On unbind it nulls them, reading the target before the parent clears it.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerAdapter$ProjectViewHolder_ViewBinding<T extends PartnerAdapter.ProjectViewHolder>
        extends PartnerAdapter$ViewHolder_ViewBinding<T> {
  @UiThread
  public PartnerAdapter$ProjectViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'tv_content'", TextView.class);
    target.tvPartnerRole = Utils.findRequiredViewAsType(source, R.id.tvPartnerRole, "field 'tvPartnerRole'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    super.unbind();

    target.tv_content = null;
    target.tvPartnerRole = null;
  }
}
