package com.talnodex.schedule.report.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.talnodex.StringResolver;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.ent_plugin.data.entity.PluginSummary;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders plugin summaries in a list through BaseListAdapter, filling each row with the service
 * name, description, plugin caption and icon. Rows whose plugin id is among the selected header
 * codes show a cover. updateHeaderCodes replaces that selection but does not redraw any rows, so
 * callers must notify the adapter for the change to appear.
 */
public class PluginReportAdapter extends BaseListAdapter<PluginSummary> {
    private Context context;
    public List<PluginSummary> plugins;
    private Fragment fragment;
    private ArrayList<String> selectedHeaderCodes = new ArrayList<>();

    public PluginReportAdapter(Context context, Fragment fragment, List<PluginSummary> plugins, int layoutId, List<String> headerCodes) {
        super(context, plugins, layoutId);

        this.context = context;
        this.plugins = plugins;
        this.fragment = fragment;
        // A null or empty list leaves nothing selected, so no cover shows.
        if (!CollectionUtils.isEmpty(headerCodes)) {
            selectedHeaderCodes.addAll(headerCodes);
        }

    }

    public void updateHeaderCodes(List<String> headerCodes) {
        // Clearing first means a null argument empties the selection rather than keeping the old
        // one.
        selectedHeaderCodes.clear();
        if (!CollectionUtils.isEmpty(headerCodes)) {
            selectedHeaderCodes.addAll(headerCodes);
        }
    }

    @Override
    public void convert(BaseViewHolder2 holder, PluginSummary plugin) {
        holder.setText(R.id.name, plugin.getServiceName());
        holder.setText(R.id.desc1, plugin.getShortDesc());
        holder.setText(R.id.desc2, StringResolver.getString(R.string.chajian_) + plugin.getPluginName());
        // Images load with the fragment's context rather than the stored one.
        ImageLoader
                .with(fragment.getContext())
                .load(plugin.getIcon())
                .into((ImageView) holder.getView(R.id.icon));

        if (selectedHeaderCodes.contains(plugin.getPluginId())) {
            holder.setVisible(R.id.iv_header_cover, true);
        } else {
            holder.setVisible(R.id.iv_header_cover, false);
        }
    }
}
