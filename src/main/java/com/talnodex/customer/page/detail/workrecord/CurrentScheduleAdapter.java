/*
 * Shows schedule entries in a RecyclerView, one row per ScheduleEntity. setSchedules replaces the
 * adapter's own list and redraws everything. onBindViewHolder fills each row's texts through
 * ScheduleHelper and the status label through ScheduleViewHelper, then wires the row click to an
 * optional listener that receives the row position.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CurrentScheduleAdapter extends RecyclerView.Adapter<CurrentScheduleAdapter.CurrentScheduleViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced; setSchedules adds the given entries to it, so the
     * caller's list object itself is not kept.
     */
    private final List<ScheduleEntity> schedules;
    private OnScheduleClickListener listener;

    public CurrentScheduleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.schedules = new ArrayList<>();
    }

    public void setSchedules(List<ScheduleEntity> schedules) {
        this.schedules.clear();
        // When CollectionUtils.isEmpty reports the argument empty, the list stays cleared, and
        // notifyDataSetChanged below still runs so the old rows disappear.
        if (!CollectionUtils.isEmpty(schedules)) {
            for (ScheduleEntity schedule : schedules) {
                // Every entity is passed through ScheduleHelper.normalizeAttachments before it is
                // stored, so rows are bound from the processed objects.
                ScheduleHelper.normalizeAttachments(schedule);
            }
            this.schedules.addAll(schedules);
        }
        notifyDataSetChanged();
    }

    @Override
    public CurrentScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_customer_work_record_current_schedule_item, parent, false);
        return new CurrentScheduleViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(CurrentScheduleViewHolder holder, final int position) {
        ScheduleEntity scheduleEntity = schedules.get(position);
        holder.tvTime.setText(ScheduleHelper.getTimeText(scheduleEntity));
        holder.tvScheduleTitle.setText(ScheduleHelper.getTitle(scheduleEntity));
        holder.tvType.setText(ScheduleHelper.getTypeName(scheduleEntity));
        holder.tvType.setBackgroundResource(ScheduleHelper.getIconRes(scheduleEntity));
        holder.tvExecutorName.setText(ScheduleHelper.getMenuText(scheduleEntity));
        ScheduleViewHelper.bindStatusLabelFlag(scheduleEntity, holder.tvStatus, false);
        // The handler captures the position given to this bind, so the listener receives the index
        // the row had when last bound. It reads the listener field at click time, so a listener
        // set later still takes effect, and a null listener makes the click do nothing.
        holder.rlScheduleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onScheduleClick(position);
                }
            }
        });
        // Only the final row hides its divider: with three schedules, positions 0 and 1 show it,
        // and position 2 tests 2 < 2, which is false, so it is gone.
        holder.vDividerLine.setVisibility(position < schedules.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    public void setOnScheduleClickListener(OnScheduleClickListener listener) {
        this.listener = listener;
    }

    static class CurrentScheduleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_schedule_item)
        RelativeLayout rlScheduleItem;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_schedule_title)
        TextView tvScheduleTitle;
        @BindView(R.id.tv_executor_name)
        TextView tvExecutorName;
        @BindView(R.id.v_divider_line)
        View vDividerLine;

        /**
         * ButterKnife.bind fills the annotated fields below from itemView.
         */
        private CurrentScheduleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnScheduleClickListener {

        void onScheduleClick(int itemPosition);
    }
}
