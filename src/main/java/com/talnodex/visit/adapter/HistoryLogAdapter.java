/*
 * Binds one history log entry as a row in a vertical timeline. The framework calls findViews once
 * to cache the views, then calls bindData for each entry with its position and the total count.
 * The connector lines above and below the dot are hidden at the list ends. The time and title
 * lines are joined from two fields each, and the content line takes no space when it is empty.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.debugsetting.base.BaseViewHolder2;
import com.talnodex.mgm.R;

public class HistoryLogAdapter extends BaseViewHolder2<HistoryLog> {
    private View lineUp;
    private View lineDown;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;

    public HistoryLogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_visit_plan_history_log;
    }

    @Override
    public void findViews() {
        lineUp = findView(R.id.v_line_up);
        lineDown = findView(R.id.v_line_down);
        timeView = (TextView) findView(R.id.tv_time);
        titleView = (TextView) findView(R.id.tv_name_title);
        contentView = (TextView) findView(R.id.tv_content);
    }

    @Override
    public void bindData(HistoryLog historyLog, int position, int count) {
        // The first row hides its upper connector and the last hides its lower one; with a count
        // of 1, both are hidden.
        if (position == 0) {
            lineUp.setVisibility(View.INVISIBLE);
        } else {
            lineUp.setVisibility(View.VISIBLE);
        }

        if (position == count - 1) {
            lineDown.setVisibility(View.INVISIBLE);
        } else {
            lineDown.setVisibility(View.VISIBLE);
        }

        // Date and time are joined with a space, for example "<date> <time>", and the same is done
        // for name and title.
        timeView.setText(historyLog.getDateText() + " " + historyLog.getTimeText());
        titleView.setText(historyLog.getName() + " " + historyLog.getTitle());

        String content = historyLog.getContent();
        // Empty or null content hides the line completely (GONE), so the row shrinks.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }
}
