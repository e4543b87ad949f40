/*
 * Shows a plugin's activation info. The constructor inflates the layout, hands its root to
 * PluginInfoDialogViewHolder and makes the holder's button dismiss the dialog. setInfo then binds
 * the info and returns this, so the call can chain into show().
 */
package com.talnodex.ent_plugin.page.enable;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.mgm.R;

public class PluginInfoDialog extends Dialog{

    private Context context;
    private PluginInfoDialogViewHolder viewHolder;

    PluginInfoDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Title removal must come before setContentView, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plugin_info);
        setCancelable(true);
        this.context = context;

        viewHolder = new PluginInfoDialogViewHolder(
                context,
                findViewById(R.id.sv_root_view)
        );
        viewHolder.setButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public PluginInfoDialog setInfo(ActivateInfo info) {
        viewHolder.bind(info);
        return this;
    }

}
