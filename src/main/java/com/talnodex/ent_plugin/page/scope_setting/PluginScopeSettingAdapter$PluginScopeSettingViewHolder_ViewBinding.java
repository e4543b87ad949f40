/*
 * Fills one list row's view holder with its seven child views, each found by id inside the item
 * view and type-checked. The adapter binds this when the holder is built. unbind nulls every field
 * and throws if called twice. No click listeners are set here; the adapter attaches them on each
 * bind.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginScopeSettingAdapter$PluginScopeSettingViewHolder_ViewBinding<T extends PluginScopeSettingAdapter.PluginScopeSettingViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PluginScopeSettingAdapter$PluginScopeSettingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so an item layout lacking any of these ids fails as soon as the
        // holder is created.
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.tvNoScope = Utils.findRequiredViewAsType(source, R.id.tv_no_scope, "field 'tvNoScope'", TextView.class);
        target.tvWholeEnt = Utils.findRequiredViewAsType(source, R.id.tv_whole_ent, "field 'tvWholeEnt'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding the same holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivSelected = null;
        target.tvName = null;
        target.ivSetting = null;
        target.tvNoScope = null;
        target.tvWholeEnt = null;
        target.tvDepartment = null;
        target.tvEmployee = null;

        // Dropping the target makes a later unbind call fail the null check above.
        this.target = null;
    }
}
