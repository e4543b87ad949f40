/*
 * Binds one schedule row by handing the wrapped ScheduleEntity to ScheduleViewHelper for the time,
 * type icon, participants and status label, and sets the name directly. The state-code override
 * runs before the status label is bound, so the label sees the changed code.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.homepage.data.entity.ScheduleWrapper;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleViewHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.List;

public class ScheduleListAdapter  extends BaseQuickAdapter<ScheduleWrapper, BaseViewHolder> {
    public ScheduleListAdapter(List<ScheduleWrapper> data) {
        super(R.layout.homepage_schedule_list_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleWrapper item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ScheduleWrapper item) {
        ScheduleEntity entity = item.getEntity();
        ScheduleViewHelper.bindTimeLabel(entity, (TextView) holder.getView(R.id.tv_schedule_time));
        ((TextView) holder.getView(R.id.tv_schedule_name)).setText(entity.getName());
        ScheduleViewHelper.bindTypeIcon(entity, (TextView) holder.getView(R.id.iv_schedule_type));
        ScheduleViewHelper.bindJoinsLabel(entity, (AutoEllipsisTextView) holder.getView(R.id.tv_schedule_joins));
        // The override writes into the entity itself, so the changed state code stays in the list
        // data after this bind and is seen by anything else that reads that entity.
        if ("1".equals(entity.getStateFlag())) {
            // entities flagged "1" get state code "12" before the state label is rendered
            entity.setStateCode("12");
        }
        ScheduleViewHelper.bindStatusLabelFlag(entity, (TextView) holder.getView(R.id.tv_schedule_state), true);
    }
}
