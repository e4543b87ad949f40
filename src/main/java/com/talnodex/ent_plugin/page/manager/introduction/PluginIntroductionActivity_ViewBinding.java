/*
 * Links PluginIntroductionActivity to its layout. It looks up etIntroduction by id, and it sends
 * clicks on the back and save views to the activity's onClick through DebouncingOnClickListener.
 * It keeps references to both clickable views so that unbind can remove their listeners and then
 * clear every reference.
 */
package com.talnodex.ent_plugin.page.manager.introduction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginIntroductionActivity_ViewBinding<T extends PluginIntroductionActivity> implements Unbinder {
    protected T target;

    private View backView;
    private View saveView;

    /**
     * Each findRequired lookup uses its description text in the error it raises when the id is not
     * found in source.
     */
    @UiThread
    public PluginIntroductionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is nulled last, so a second call hits the check and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etIntroduction = null;

        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
