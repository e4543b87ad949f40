/*
 * Renders plugin scope entries as list rows. Each row shows a checkbox state, the function name
 * and a scope summary, plus either a checkbox (batch mode) or a settings icon. setData copies the
 * given entries into the adapter's own list, but the entries themselves are shared with the
 * caller, so flag and scope changes made elsewhere show after a notify. Clicks on a row's checkbox
 * or icon are reported, with the row's current position and its entry, to listeners the activity
 * registers. The adapter itself never changes an entry.
 */
package com.talnodex.ent_plugin.page.scope_setting;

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
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.helper.PluginOperations;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PluginScopeSettingAdapter extends RecyclerView.Adapter<PluginScopeSettingAdapter.PluginScopeSettingViewHolder> {

    /**
     * Its fields are filled by ButterKnife in the constructor from the item view.
     */
    static class PluginScopeSettingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_no_scope)
        TextView tvNoScope;
        @BindView(R.id.tv_whole_ent)
        TextView tvWholeEnt;
        @BindView(R.id.tv_department)
        TextView tvDepartment;
        @BindView(R.id.tv_employee)
        TextView tvEmployee;
        @BindView(R.id.iv_setting)
        ImageView ivSetting;

        public PluginScopeSettingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Final list whose contents are replaced by setData; the PluginScope objects in it are the
     * caller's, not copies.
     */
    private final List<PluginScope> scopes;
    private boolean batchMode;

    private ItemSelectionListener<PluginScope> selectListener;
    private ItemSelectionListener<PluginScope> settingListener;

    public PluginScopeSettingAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.batchMode = false;
        this.scopes = new ArrayList<>();
    }

    /**
     * A null list is treated as empty; either way the whole list is redrawn.
     */
    public void setData(List<PluginScope> scopes) {
        this.scopes.clear();
        if (scopes != null) {
            this.scopes.addAll(scopes);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws only on a real change, so repeated calls with the same mode do no work.
     */
    public void setBatchMode(boolean batchMode) {
        if (this.batchMode != batchMode) {
            this.batchMode = batchMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public PluginScopeSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_plugin_scope_set, parent, false);
        return new PluginScopeSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PluginScopeSettingViewHolder holder, int position) {
        // Each bind reads the entry at this position, so redraws after a flag or scope change pick
        // up the new values.
        final PluginScope scope = scopes.get(position);

        // 选择状态
        holder.ivSelected.setImageResource(scope.isSelected() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        // 功能名称
        holder.tvName.setText(scope.getServiceName());
        // 作用域设置
        PluginOperations.bindScopeText(scope, holder.tvNoScope, holder.tvWholeEnt, holder.tvDepartment, holder.tvEmployee);

        // 是否显示选择框or设置按钮
        holder.ivSelected.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        // The settings icon becomes INVISIBLE rather than GONE, so it keeps its space and the row
        // text does not shift, while the checkbox is GONE outside batch mode.
        holder.ivSetting.setVisibility(batchMode ? View.INVISIBLE : View.VISIBLE);

        // New listeners are made on every bind so they capture this row's entry. The position is
        // read at click time from getAdapterPosition, which can be RecyclerView.NO_POSITION (-1)
        // while the row is pending removal.
        holder.ivSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks before a listener is registered are ignored.
                if (selectListener != null) {
                    selectListener.onItemSelected(holder.getAdapterPosition(), scope);
                }
            }
        });

        holder.ivSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (settingListener != null) {
                    settingListener.onItemSelected(holder.getAdapterPosition(), scope);
                }
            }
        });
    }

    public void setOnSelectListener(ItemSelectionListener<PluginScope> listener) {
        selectListener = listener;
    }

    public void setOnSettingListener(ItemSelectionListener<PluginScope> listener) {
        settingListener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count follows the copied list, so zero after setData(null) or an empty load.
        return scopes.size();
    }
}
