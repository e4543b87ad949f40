/*
 * Binds the seven view fields of a contact row holder to views looked up by id in the row layout,
 * and clears them again on unbind. The constructor keeps the holder in target and fills each
 * field, failing on a missing or wrongly typed view. unbind nulls the same fields and then target,
 * so each binding can be cleared only once.
 */
package com.talnodex.im.contact_manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ContactManagerAdapter$ViewHolder_ViewBinding<T extends ContactManagerAdapter.ViewHolder> implements Unbinder
{
    protected T target;


    @UiThread
    public ContactManagerAdapter$ViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.ivItemHeadurl = Utils.findRequiredViewAsType(source, R.id.iv_item_headurl, "field 'ivItemHeadurl'", ImageView.class);
        target.ivItemName = Utils.findRequiredViewAsType(source, R.id.iv_item_name, "field 'ivItemName'", TextView.class);
        target.ivItemStatus = Utils.findRequiredViewAsType(source, R.id.iv_item_status, "field 'ivItemStatus'", TextView.class);
        target.ivItemDepart = Utils.findRequiredViewAsType(source, R.id.iv_item_depart, "field 'ivItemDepart'", TextView.class);
        target.ivItemDarl = Utils.findRequiredViewAsType(source, R.id.iv_item_darl, "field 'ivItemDarl'", ImageView.class);
        target.ivItemDuang = Utils.findRequiredViewAsType(source, R.id.iv_item_duang, "field 'ivItemDuang'", ImageView.class);
        target.llExecutor = Utils.findRequiredViewAsType(source, R.id.ll_executor, "field 'llExecutor'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivItemHeadurl = null;
        target.ivItemName = null;
        target.ivItemStatus = null;
        target.ivItemDepart = null;
        target.ivItemDarl = null;
        target.ivItemDuang = null;
        target.llExecutor = null;

        // Dropping target last lets the null check above detect a repeated call.
        this.target = null;
    }
}
