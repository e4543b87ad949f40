package com.talnodex.schedule.report.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows report entries in a RecyclerView, each row with an icon, a name, a description and a cover
 * mark for entries that are already reported or preselected. onCreateViewHolder inflates a row and
 * hands it the current listener, onBindViewHolder fills the row from items by position, and a row
 * tap forwards its position to the listener. Entries of type "t" are shown as schedule templates
 * and all other types as plugins, each with its own name and caption text. The selected ids are
 * copied once in the constructor and never changed afterwards.
 */
public class AssignReportTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VisitEntrance> items;
    /**
     * Read when a row is tapped, so a listener set after binding still receives the taps.
     */
    private OnItemClickListener listener;
    /**
     * Ids passed at construction; a row whose id is in this list is drawn as already chosen even
     * if it is not reported.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public AssignReportTypeAdapter(Context context, List<VisitEntrance> items, List<String> visitEntranceIds) {
        this.context = context;
        this.items = items;
        // A null list becomes empty, so getItemCount and bindItem need no null checks.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (!CollectionUtils.isEmpty(visitEntranceIds)) {
            this.selectedIds.addAll(visitEntranceIds);
        }
    }

    public AssignReportTypeViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.assign_report_type_item, null);
        AssignReportTypeViewHolder viewHolder = new AssignReportTypeViewHolder(context, convertView);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    /**
     * Returns null rather than throwing for an empty list or a position past the end; negative
     * positions are not checked and reach List.get.
     */
    public VisitEntrance getItem(int position) {
        if (CollectionUtils.isEmpty(items) || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void bindItem(AssignReportTypeViewHolder holder, final int position) {
        VisitEntrance item = items.get(position);

        ImageLoader
                .with(context)
                .load(item.getIcon())
                .placeholder(R.drawable.ic_launcher)
                .into(holder.icon);

        // Template rows show the entry name and a fixed template caption. Other rows show the
        // entrance name, with the plugin caption followed by the entry name. In both cases the dot
        // marks mandatory entries.
        if ("t".equals(item.getType())) {
            holder.namePreDot.setVisibility(item.isMandatory() ? View.VISIBLE : View.GONE);
            holder.name.setText(item.getName());
            holder.desc1.setText(item.getDesc());
            holder.desc2.setText(StringResolver.getString(R.string.richengmoban));

            // The cover shows when the entry is reported or its id was preselected. It is set to
            // GONE otherwise because a recycled holder keeps the visibility from the last row it
            // showed.
            if (item.isReported() || selectedIds.contains(item.getId())) {
                holder.ivHeaderCover.setVisibility(View.VISIBLE);
            } else {
                holder.ivHeaderCover.setVisibility(View.GONE);
            }
        } else {
            holder.namePreDot.setVisibility(item.isMandatory() ? View.VISIBLE : View.GONE);
            holder.name.setText(item.getEntranceName());
            holder.desc1.setText(item.getDesc());
            holder.desc2.setText(StringResolver.getString(R.string.chajian_) + item.getName());

            if (item.isReported() || selectedIds.contains(item.getId())) {
                holder.ivHeaderCover.setVisibility(View.VISIBLE);
            } else {
                holder.ivHeaderCover.setVisibility(View.GONE);
            }
        }

        // The position captured here is the one at bind time, so the listener receives that index
        // rather than a live adapter position.
        holder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    static class AssignReportTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name_per_dot)
        TextView namePreDot;
        @BindView(R.id.item_content)
        RelativeLayout itemContent;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc1)
        TextView desc1;
        @BindView(R.id.desc2)
        TextView desc2;
        @BindView(R.id.iv_header_cover)
        ImageView ivHeaderCover;

        private OnItemClickListener listener;
        private Context context;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;

        }

        public AssignReportTypeViewHolder(Context context, View convertView) {
            super(convertView);

            this.context = context;

            ButterKnife.bind(this, convertView);

            // The second caption is hidden on every row when plugins are disabled, and this is
            // decided once, when the holder is created.
            if (PluginCommonUtils.isPluginEnabled()) {
                desc2.setVisibility(View.VISIBLE);
            } else {
                desc2.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AssignReportTypeViewHolder) holder, position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
