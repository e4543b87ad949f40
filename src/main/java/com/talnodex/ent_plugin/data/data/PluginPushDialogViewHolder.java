/*
 * Holds the views of the plugin install dialog and fills them from an ActivateInfo. The
 * constructor binds the annotated fields from the given root view through ButterKnife. After that,
 * bind() may be called again and again: each call clears and refills both list containers, so
 * rebinding replaces rows instead of appending them. Button listeners are set separately by the
 * caller.
 */
package com.talnodex.ent_plugin.data.data;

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

public class PluginPushDialogViewHolder {

    /**
     * Used only to get a LayoutInflater for the row views.
     */
    private final Context context;

    @BindView(R.id.ll_info_container)
    LinearLayout llInfoContainer;

    @BindView(R.id.ll_entrance_container)
    LinearLayout llEntranceContainer;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_left)
    TextView tvLeft;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_admin_name)
    TextView tvAdminName;

    public PluginPushDialogViewHolder(Context context, View view) {
        this.context = context;
        // Must run before bind or the listener setters, because the annotated fields are null
        // until it does.
        ButterKnife.bind(this, view);
    }

    public void bind(ActivateInfo activateInfo) {

        tvAdminName.setText(activateInfo.getAdminName());
        // The resolved resource string is used as a format pattern, with the plugin name as its
        // only argument.
        tvTitle.setText(String.format(StringResolver.resolve(R.string.weininanzhuangle__), activateInfo.getPluginName()));
        fillInfoItems(activateInfo.getInfoList(), llInfoContainer);
        fillEntranceItems(activateInfo.getEntrances(), llEntranceContainer);
    }

    private void fillInfoItems(List<String> addedInfoList, LinearLayout container) {
        // Clearing first keeps repeated bind calls from stacking duplicate rows; a null or empty
        // list leaves the container empty.
        container.removeAllViews();
        if (!CollectionUtils.isEmpty(addedInfoList)) {
            for (String info : addedInfoList) {
                // The row is inflated with the container as parent only for layout parameters,
                // without attaching it (false). The TextView found inside it is what gets added.
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.view_plugin_enable_dialg_item, container, false);
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                tvText.setText(info);
                container.addView(tvText);
            }
        }
    }

    /**
     * Same steps as fillInfoItems, applied to the entrance names and their container.
     */
    private void fillEntranceItems(List<String> entranceNameList, LinearLayout container) {
        container.removeAllViews();
        if (!CollectionUtils.isEmpty(entranceNameList)) {
            for (String entrance : entranceNameList) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.view_plugin_enable_dialg_item, container, false);
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                tvText.setText(entrance);
                container.addView(tvText);
            }
        }
    }

    public void setLeftClickListener(View.OnClickListener l) {
        tvLeft.setOnClickListener(l);
    }

    public void setRightClickListener(View.OnClickListener l) {
        tvRight.setOnClickListener(l);
    }
}
