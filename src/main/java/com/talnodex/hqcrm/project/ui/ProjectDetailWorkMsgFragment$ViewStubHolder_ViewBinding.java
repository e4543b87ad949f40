/*
 * Binds each view field of ProjectDetailWorkMsgFragment.ViewStubHolder to a view found by id under
 * a source view, and clears those fields again on unbind. ButterKnife picks this class by its name
 * when the holder calls ButterKnife.bind. The constructor fills all sixteen fields in one pass.
 * unbind nulls the same sixteen fields and then drops the target, so each instance can be unbound
 * only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * The type parameter lets the binding serve ViewStubHolder or a subclass, but it writes only the
 * fields that ViewStubHolder declares.
 */
public class ProjectDetailWorkMsgFragment$ViewStubHolder_ViewBinding<T extends ProjectDetailWorkMsgFragment.ViewStubHolder>
        implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread. Each lookup throws IllegalStateException, naming the field from
     * its description string, when the id is absent under source or the view is not of the
     * requested class. A layout without R.id.ll_lidan, for example, fails here rather than later
     * with a null field.
     */
    @UiThread
    public ProjectDetailWorkMsgFragment$ViewStubHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_baseinfo = Utils.findRequiredViewAsType(source, R.id.ll_baseinfo, "field 'll_baseinfo'", LinearLayout.class);
        target.salesstage_content = Utils.findRequiredViewAsType(source, R.id.salesstage_content, "field 'salesstage_content'", TextView.class);
        target.contactinfo_content = Utils.findRequiredViewAsType(source, R.id.contactinfo_content, "field 'contactinfo_content'", TextView.class);
        target.saleguess_content = Utils.findRequiredViewAsType(source, R.id.saleguess_content, "field 'saleguess_content'", TextView.class);
        target.saleguess_time = Utils.findRequiredViewAsType(source, R.id.saleguess_time, "field 'saleguess_time'", TextView.class);
        target.salesstageLabel = Utils.findRequiredViewAsType(source, R.id.salesstage_label, "field 'salesstageLabel'", TextView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.contactinfoLabel = Utils.findRequiredViewAsType(source, R.id.contactinfo_label, "field 'contactinfoLabel'", TextView.class);
        target.rl_salestage = Utils.findRequiredViewAsType(source, R.id.rl_salestage, "field 'rl_salestage'", RelativeLayout.class);
        target.rl_contactperiod = Utils.findRequiredViewAsType(source, R.id.rl_contactperiod, "field 'rl_contactperiod'", RelativeLayout.class);
        target.iv_contactperiod = Utils.findRequiredViewAsType(source, R.id.iv_contactperiod, "field 'iv_contactperiod'", ImageView.class);
        target.iv_saleguess = Utils.findRequiredViewAsType(source, R.id.iv_saleguess, "field 'iv_saleguess'", ImageView.class);
        target.ll_lidan = Utils.findRequiredViewAsType(source, R.id.ll_lidan, "field 'll_lidan'", LinearLayout.class);
        target.tv_newtimelidan = Utils.findRequiredViewAsType(source, R.id.tv_newtimelidan, "field 'tv_newtimelidan'", TextView.class);
        target.tv_lidanfrom = Utils.findRequiredViewAsType(source, R.id.tv_lidanfrom, "field 'tv_lidanfrom'", TextView.class);
        target.tv_lidancontent = Utils.findRequiredViewAsType(source, R.id.tv_lidancontent, "field 'tv_lidancontent'", TextView.class);
    }

    /**
     * Subclasses that override this must call it, because only this method clears the fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so callers must unbind at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_baseinfo = null;
        target.salesstage_content = null;
        target.contactinfo_content = null;
        target.saleguess_content = null;
        target.saleguess_time = null;
        target.salesstageLabel = null;
        target.imageView2 = null;
        target.contactinfoLabel = null;
        target.rl_salestage = null;
        target.rl_contactperiod = null;
        target.iv_contactperiod = null;
        target.iv_saleguess = null;
        target.ll_lidan = null;
        target.tv_newtimelidan = null;
        target.tv_lidanfrom = null;
        target.tv_lidancontent = null;

        this.target = null;
    }
}
