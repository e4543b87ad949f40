/*
 * Fills a NoPluginViewHolder's image, title and content views by id from its item view. unbind
 * nulls those fields, and because it clears target as well, a second unbind throws
 * IllegalStateException.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class NoPluginAdapter$NoPluginViewHolder_ViewBinding<T extends NoPluginAdapter.NoPluginViewHolder> implements Unbinder {
    protected T target;

    /**
     * All three ids must exist in the item layout, because each lookup is a required one.
     */
    @UiThread
    public NoPluginAdapter$NoPluginViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivImage = null;
        target.tvTitle = null;
        target.tvContent = null;

        this.target = null;
    }
}
