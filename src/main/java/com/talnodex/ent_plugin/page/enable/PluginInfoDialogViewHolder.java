/*
 * Fills the plugin info dialog's views from an ActivateInfo: the admin name, a title formatted
 * with the plugin name, and one inflated text row per string in the info list and in the entrance
 * list. ButterKnife binds the fields in the constructor, so bind and setButtonListener need a
 * constructed holder.
 */
package com.talnodex.ent_plugin.page.enable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class PluginInfoDialogViewHolder {

    @BindView(R.id.ll_info_container) LinearLayout llInfoContainer;
    @BindView(R.id.ll_entrance_container) LinearLayout llEntranceContainer;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_button) TextView tvButton;
    @BindView(R.id.tv_admin_name) TextView tvAdminName;

    private final Context context;

    public PluginInfoDialogViewHolder(Context context, View itemView) {
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void bind(ActivateInfo info) {
        tvAdminName.setText(info.getAdminName());
        // The plugin name fills the placeholder of the format string resource.
        tvTitle.setText(String.format(
                StringResolver.getString(R.string.weininanzhuangle__),
                info.getPluginName()
        ));

        fillInfoItems(info.getInfoList(), llInfoContainer);
        fillEntranceItems(info.getEntrances(), llEntranceContainer);
    }

    private void fillInfoItems(List<String> infos, LinearLayout linearLayout) {
        // Clearing first means a second bind replaces the rows instead of adding to them, and a
        // null or empty list leaves the container empty. Example: ["a", "b"] produces exactly two
        // rows.
        linearLayout.removeAllViews();

        if (CollectionUtils.isEmpty(infos)) {
            return;
        }

        for (String info : infos) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.view_plugin_enable_dialg_item, linearLayout, false);
            TextView tvInfo = (TextView) view.findViewById(R.id.tv_text);
            tvInfo.setText(info);
            linearLayout.addView(tvInfo);
        }
    }

    private void fillEntranceItems(List<String> entrances, LinearLayout linearLayout) {
        // Same steps as fillInfoItems, applied to the entrance list.
        linearLayout.removeAllViews();

        if (CollectionUtils.isEmpty(entrances)) {
            return;
        }

        for (String info : entrances) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.view_plugin_enable_dialg_item, linearLayout, false);
            TextView tvInfo = (TextView) view.findViewById(R.id.tv_text);
            tvInfo.setText(info);
            linearLayout.addView(tvInfo);
        }
    }

    public void setButtonListener(View.OnClickListener listener) {
        tvButton.setOnClickListener(listener);
    }

}
