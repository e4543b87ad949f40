/*
 * Shows a card dialog for a plugin with a name badge, title, description and image carousel. One
 * button dismisses it; the other opens the plugin's URL in PluginActivity and dismisses. The
 * constructor builds the dialog once and registers a callback that binds the fields to a view and
 * fills them from plugin. showPlugin stores the plugin and refreshes the content immediately only
 * when isShowing is true. The plugin field is shared by refreshContent and the right-button
 * handler.
 */
package com.talnodex.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.plugin.model.PluginData;
import com.talnodex.im.plugin.widget.CycleImageViewPager;
import com.talnodex.im.plugin.widget.PluginNameDrawable;
import com.talnodex.plugin.PluginActivity;
import com.xingray.activitydialog.a_2;
import com.xingray.activitydialog.e_2;

import com.talnodex.mgm.R;

public class PluginMessageDialog {

    private a_2 dialog;

    private PluginData plugin;
    private Context context;

    @BindView(R.id.title)
    TextView     titleView;

    @BindView(R.id.plugin_name)
    ImageView    pluginNameImageView;

    @BindView(R.id.cycle_viewpager)
    CycleImageViewPager cycleImageViewPager;

    @BindView(R.id.content)
    TextView             contentTextView;

    public PluginMessageDialog(Context context) {
        this.context = context;
        createDialog();
    }

    /**
     * When the dialog is not showing, the plugin is only stored, and the dialog callback's
     * refreshContent uses it later.
     */
    public void showPlugin(PluginData plugin) {
        this.plugin = plugin;
        if (isShowing()) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshContent();
                }
            });
        }
    }

    @OnClick({R.id.left_button, R.id.right_button})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == com.talnodex.mgm.R.id.left_button) {
            dialog.dismiss();
        } else if (id == com.talnodex.mgm.R.id.right_button) {
            // Requires plugin and its info to be set, since the URL is read from them.
            startPluginActivity(context, plugin.getInfo().getUrl());
            dialog.dismiss();
        }
    }

    private void startPluginActivity(Context context, String url) {
        Intent intent = new Intent(context, PluginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", "url");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        // False whenever dialog is null.
        return (dialog != null && dialog.b());
    }

    @NonNull
    private void createDialog() {
        dialog = new a_2(context);
        dialog.a(true);
        dialog.c(com.talnodex.mgm.R.layout.dialog_plugin_card);
        // The callback's a(View) binds the fields before filling them; refreshContent uses the
        // bound views, so it must not run first.
        dialog.a(new e_2() {

            @Override
            protected void a(View view) {
                bindViews(view);
                refreshContent();
            }
        });
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void refreshContent() {
        // With no plugin or no info, the views keep their previous content.
        if (plugin != null && plugin.getInfo() != null) {
            PluginNameDrawable pluginNameDrawable = new PluginNameDrawable(context);
            pluginNameDrawable.setColor(Color.parseColor("#ffffff"));
            pluginNameDrawable.setTextSize(1, 11.0F);
            pluginNameDrawable.setText(plugin.getInfo().getName());
            pluginNameImageView.setBackgroundDrawable(pluginNameDrawable);

            this.titleView.setText(plugin.getInfo().getTitle());
            this.contentTextView.setText(plugin.getInfo().getDescription());
            this.cycleImageViewPager.setData(plugin.getInfo().getImages());
        }
    }

}
