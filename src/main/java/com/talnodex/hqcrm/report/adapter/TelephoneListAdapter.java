/*
 * Lists phone follow-up records in rows built from item_visit. The overridden base-class hooks
 * pass view creation and binding on to the protected newViewHolder and typed bindItem, which a
 * subclass can override. ViewHolder.bind fills the customer name, employee name, a fixed
 * record-type label, the formatted time and a module label chosen from the record's target type.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.report.model.RecordItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.TimeUtils;

import com.talnodex.mgm.R;

public class TelephoneListAdapter extends RecyclerDataAdapter<RecordItem, RecyclerView.ViewHolder> implements ListContent<RecordItem> {


    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        // Delegates so that a subclass can supply its own holder by overriding newViewHolder
        // alone.
        return newViewHolder(parent,itemView,viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, RecordItem itemData, int position) {
        // The data list must hold only RecordItem objects, and holders must come from
        // newViewHolder, or ClassCastException is thrown.
        bindItem((ViewHolder) holder, itemData, position);
    }

    public TelephoneListAdapter(Context context) {
        super(context);
    }

    /**
     * The same holder type is used for every view type; parent and viewType are ignored.
     */
    protected ViewHolder newViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, RecordItem data, int position) {
        holder.bind(data);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Every view type shares one layout, the same one VisitListAdapter uses, so the ids bound
        // below must exist in it.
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
            // Fills the @BindView fields; bind needs it to have run, or its setText calls hit null
            // fields.
            ButterKnife.bind(this, itemView);
        }

        void bind(final RecordItem item) {
            // getCustomer() must not return null, or this line throws NullPointerException.
            tvVisitName.setText(item.getCustomer().name);
            tvName.setText(item.getEmpName());
            // The type label does not depend on the record: it is always the two resolved strings
            // joined by "-".
            tvType.setText(StringResolver.resolve(R.string.genjinjilu) + "-" + StringResolver.resolve(R.string.dianhua));
            tvTime.setText(TimeUtils.formatTime(item.getCreateTime()));

            // target type: "1" project, "2" clue, "3" customer
            if ("1".equals(item.getTargetType())) {
                tvModule.setText(ProjectNameLabels.getProjectName());
            } else if ("2".equals(item.getTargetType())) {
                tvModule.setText(R.string.xiansuo_title);
            } else if ("3".equals(item.getTargetType())) {
                tvModule.setText(R.string.kehu);
            } else {
                // A null or unknown target type falls through here and clears the label, so a
                // recycled row does not keep the old module text.
                tvModule.setText("");
            }
        }
    }
}
