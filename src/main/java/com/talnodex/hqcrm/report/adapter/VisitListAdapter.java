/*
 * Lists follow-up and visit records in the same item_visit rows and fields as
 * TelephoneListAdapter. The base-class hooks pass work to the protected newViewHolder and typed
 * bindItem. ViewHolder.bind sets the customer name, employee name and time, and works out the type
 * label from the record type and the module label from both the target type and the record type.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.report.model.FollowRecord;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.TimeUtils;

import com.talnodex.mgm.R;

public class VisitListAdapter extends RecyclerDataAdapter<FollowRecord, RecyclerView.ViewHolder> implements ListContent<FollowRecord> {


    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent,itemView,viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, FollowRecord itemData, int position) {
        // Data items must be FollowRecord objects, or ClassCastException is thrown.
        bindItem((ViewHolder) holder, itemData, position);
    }

    public VisitListAdapter(Context context) {
        super(context);
    }

    protected ViewHolder newViewHolder(ViewGroup parent, View itemView, int viewType) {
        // Every view type gets the same holder; parent and viewType are not used.
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, FollowRecord data, int position) {
        holder.bind(data);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Uses the same layout as TelephoneListAdapter, so the ids bound here must exist in it.
        return R.layout.item_visit;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.visit_name)
        TextView tvVisitName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_module)
        TextView tvModule;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before bind, which writes to the fields it fills.
            ButterKnife.bind(this, itemView);
        }

        void bind(final FollowRecord item) {
            // Throws NullPointerException if the record has no customer.
            tvVisitName.setText(item.getCustomer().name);
            tvName.setText(item.getEmpName());

            // Record type "1" maps to one label, "2" and "3" share a second label, and any other
            // value, including null, clears the text.
            if ("1".equals(item.getType())) {
                tvType.setText(R.string.genjinjilu);
            } else if ("2".equals(item.getType()) || "3".equals(item.getType())) {
                tvType.setText(R.string.baifang);
            } else {
                tvType.setText("");
            }

            // module label from the target type, with the record type as fallback
            if ("1".equals(item.getTargetType()) || "2".equals(item.getType())) {
                tvModule.setText(ProjectNameLabels.getProjectName());
            } else if ("2".equals(item.getTargetType())) {
                tvModule.setText(R.string.xiansuo_title);
            } else if ("3".equals(item.getTargetType()) || "3".equals(item.getType())) {
                tvModule.setText(R.string.kehu);
            } else {
                // Reached only when neither type matches any rule; the label is cleared so a
                // recycled row drops its old module text.
                tvModule.setText("");
            }
            // The time is set for every row, whatever the type values are.
            tvTime.setText(TimeUtils.formatTime(item.getCreateTime()));
        }
    }
}
