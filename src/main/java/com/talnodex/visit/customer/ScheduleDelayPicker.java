/*
 * Holds the delay choices for a schedule and the chosen delay in minutes, and reads or resets
 * radio buttons in a ListView whose rows follow the option order. initDelayOptions must run before
 * the other methods, since each of them reads delayOptions.
 */
package com.talnodex.visit.customer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDelayPicker {

    public List delayOptions; // 延迟时间选项
    public int delayMinutes = 5; // 延迟x分钟，默认5分钟

    public void initDelayOptions() {
        delayOptions = new ArrayList();
        delayOptions.add("5分钟");
        delayOptions.add("15分钟");
        delayOptions.add("30分钟");
        delayOptions.add("1小时");
        delayOptions.add("自定义");
    }

    /**
     * Maps a preset label to minutes, e.g. "1小时" gives 60; the custom label or any unknown text
     * leaves delayMinutes unchanged.
     */
    public void setDelayByOption(String item) {
        if (item.equals(delayOptions.get(0))) {
            delayMinutes = 5;
        } else if (item.equals(delayOptions.get(1))) {
            delayMinutes = 15;
        } else if (item.equals(delayOptions.get(2))) {
            delayMinutes = 30;
        } else if (item.equals(delayOptions.get(3))) {
            delayMinutes = 60;
        }
    }

    /**
     * Assumes child i of lvTime is the row for option i; every row except the one matching item
     * gets unchecked.
     */
    public void uncheckOtherDelays(String item, ListView lvTime) {
        for (int i = 0; i < delayOptions.size(); i++) {
            if (!item.equals(delayOptions.get(i))) {
                View view = lvTime.getChildAt(i);
                RadioButton rbItem = (RadioButton) view.findViewById(R.id.delay_rb);
                rbItem.setChecked(false);
            }
        }
    }

    /**
     * The custom option is the last row, so this is true only when that row is checked while its
     * time text is still empty.
     */
    public boolean isCustomTimeEmpty(ListView lvTime) {
        View view = lvTime.getChildAt(delayOptions.size() - 1);
        RadioButton rb = (RadioButton) view.findViewById(R.id.delay_rb);
        TextView textView = (TextView) view.findViewById(R.id.select_time_tv);
        return rb.isChecked() && TextUtils.isEmpty(textView.getText().toString());
    }
}
