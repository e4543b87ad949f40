/*
 * Shows plugin entrances as a RecyclerView list, with one row per entrance holding a check icon,
 * the name, enabled-service text, and setting and preview icons. Data comes in through
 * setEntrances, which replaces the adapter's own list. Taps on the three icons go to listeners set
 * by the owner, and each listener receives the row position and the entrance. The adapter never
 * changes an entrance itself, so the owner must update the entrance and then ask for that row to
 * be rebound.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.mgm.R;
import com.talnodex.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class EntranceListAdapter extends RecyclerView.Adapter<EntranceListAdapter.EntranceListViewHolder> {

    private final LayoutInflater inflater;
    /**
     * This list belongs to the adapter and holds references only: setEntrances clears and refills
     * it, so the caller's list can change without affecting the adapter, but the PluginEntrance
     * objects themselves are shared.
     */
    private final List<PluginEntrance> entrances;

    /**
     * Any of these listeners may be null, and clicks on that icon are then ignored.
     */
    private ItemSelectionListener<PluginEntrance> checkListener;
    private ItemSelectionListener<PluginEntrance> settingListener;
    private ItemSelectionListener<PluginEntrance> previewListener;

    EntranceListAdapter(Context context) {
        this.entrances = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setEntrances(List<PluginEntrance> entrances) {
        this.entrances.clear();
        // A null argument empties the list instead of failing.
        if (entrances != null) {
            this.entrances.addAll(entrances);
        }
        // Refreshes everything because the whole content may differ; no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public EntranceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                inflater.inflate(R.layout.list_item_plugin_entrance_list, parent, false);
        return new EntranceListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EntranceListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final PluginEntrance entrance = entrances.get(position);
        holder.tvName.setText(entrance.getName());
        holder.ivCheck.setImageResource(entrance.hasEnabledService()
                ? R.drawable.checkbox_select
                : R.drawable.checkbox_unselect);
        holder.tvServices.setText(NumberParser.format(entrance.getEnabledServiceNames()));

        // Listeners are set again on every bind because holders are reused. Each closure captures
        // this bind's position and entrance, so a click reports the row as it was last bound.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is first reported to the GrowingIO agent and then forwarded.
                VdsAgent.onClick(this, v);
                if (checkListener != null) {
                    checkListener.onItemSelected(position, entrance);
                }
            }
        });
        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (settingListener != null) {
                    settingListener.onItemSelected(position, entrance);
                }
            }
        });
        holder.ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (previewListener != null) {
                    previewListener.onItemSelected(position, entrance);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    static class EntranceListViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife.bind in the constructor fills these fields through the generated binding,
         * which looks each view up in the row layout.
         */
        @BindView(2131494291)
        ImageView ivCheck;
        @BindView(2131496593)
        TextView tvName;
        @BindView(2131496748)
        TextView tvServices;
        @BindView(2131494459)
        ImageView ivSetting;
        @BindView(2131494429)
        ImageView ivPreview;

        EntranceListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    void setCheckListener(ItemSelectionListener<PluginEntrance> checkListener) {
        this.checkListener = checkListener;
    }

    void setSettingListener(ItemSelectionListener<PluginEntrance> settingListener) {
        this.settingListener = settingListener;
    }

    void setPreviewListener(ItemSelectionListener<PluginEntrance> previewListener) {
        this.previewListener = previewListener;
    }
}
