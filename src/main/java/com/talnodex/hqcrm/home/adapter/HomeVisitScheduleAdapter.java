/*
 * Renders a list of ScheduleRecord rows for the home screen. Every label is filled by a shared
 * ScheduleViewHelper from the record's ext: time, type name, type indicator, participants and
 * status, in that order. bindItem then shows the bottom divider on every row but the last. The
 * ViewHolder fields are filled by ButterKnife through the generated binding class.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.home.cards.ScheduleRecord;
import com.talnodex.visit.schedule.ScheduleViewHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import com.talnodex.mgm.R;

public class HomeVisitScheduleAdapter extends RecyclerDataAdapter<ScheduleRecord, HomeVisitScheduleAdapter.ViewHolder> {
    /**
     * Created with two null arguments and used here only for its bind methods, one instance shared
     * by all rows.
     */
    private ScheduleViewHelper visitHelper = new ScheduleViewHelper(null, null);

    public HomeVisitScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(ViewHolder holder, ScheduleRecord item, int position) {
        // 时间
        visitHelper.bindTimeLabel(item.getExt(), holder.tvScheduleTime);

        // 标题
        visitHelper.bindTypeLabel(item.getExt(), holder.tvScheduleName);

        // 类型
        visitHelper.bindTypeIcon(item.getExt(), holder.ivScheduleType);

        // 拜访参与人
        visitHelper.bindJoinsLabel(item.getExt(), holder.tvScheduleJoins);

        // 状态
        visitHelper.bindStatusLabel(item.getExt(), holder.tvScheduleState);

        // Both branches are needed because recycled holders keep the visibility of the row they
        // showed before.
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.hom_schedule_list_item_view;
    }

    /**
     * The field names and ids must match those in HomeVisitScheduleAdapter$ViewHolder_ViewBinding,
     * including the TextView type of ivScheduleType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_schedule_time)
        TextView tvScheduleTime;
        @BindView(R.id.tv_schedule_name)
        TextView tvScheduleName;
        @BindView(R.id.iv_schedule_type)
        TextView ivScheduleType;
        @BindView(R.id.tv_schedule_joins)
        AutoEllipsisTextView tvScheduleJoins;
        @BindView(R.id.tv_schedule_state)
        TextView tvScheduleState;
        @BindView(R.id.dividerview)
        View bottomLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
