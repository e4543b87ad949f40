/*
 * Connects a search-result row's views to its holder and releases them again. The constructor
 * looks up the head image, name, department and telephone views by id inside the row and stores
 * them in the holder's fields. unbind clears those fields and then its own target, so a second
 * unbind call throws.
 */
package com.talnodex.customer.contact.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerContactSearchActivity$ViewHolder_ViewBinding<T extends CustomerContactSearchActivity.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CustomerContactSearchActivity$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row layout lacks that id, so the row layout
        // must define all four ids.
        target.pic = Utils.findRequiredViewAsType(source, R.id.contact_head_img, "field 'pic'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'name'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.contact_department, "field 'desc'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.contact_telephone_img, "field 'phone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pic = null;
        target.name = null;
        target.desc = null;
        target.phone = null;

        this.target = null;
    }
}
