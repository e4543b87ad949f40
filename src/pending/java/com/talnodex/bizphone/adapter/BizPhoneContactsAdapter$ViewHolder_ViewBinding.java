/*
 * Connects a BizPhoneContactsAdapter.ViewHolder to its seven row views: section header, divider,
 * checkbox, head image, name, department and phone icon. unbind nulls each of them and the target,
 * and it may run only once.
 */
package com.talnodex.bizphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneContactsAdapter$ViewHolder_ViewBinding<T extends BizPhoneContactsAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public BizPhoneContactsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    // The divider is looked up as a plain View, so only its presence is required, not a particular
    // widget class.
    target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    // The checkbox must really be a CheckBox, because the adapter calls setChecked on it.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.contactHeadImg = Utils.findRequiredViewAsType(source, R.id.contact_head_img, "field 'contactHeadImg'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.contactDepartment = Utils.findRequiredViewAsType(source, R.id.contact_department, "field 'contactDepartment'", TextView.class);
    // The phone icon is required even for rows without a phone; the adapter hides it in that case
    // rather than relying on it being absent.
    target.contactTelephoneImg = Utils.findRequiredViewAsType(source, R.id.contact_telephone_img, "field 'contactTelephoneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeated unbinds throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catalog = null;
    target.topDivider = null;
    target.cbSelect = null;
    target.contactHeadImg = null;
    target.contactName = null;
    target.contactDepartment = null;
    target.contactTelephoneImg = null;

    this.target = null;
  }
}
