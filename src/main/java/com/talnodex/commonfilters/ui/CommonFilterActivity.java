package com.talnodex.commonfilters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The filter screen. It gets a {@link FilterState} under "entity" and shows its visible date
 * filters as a choice of periods: this month, this quarter, this year, last month, last quarter,
 * last year (checked indexes 0 to 5). The confirm button returns result code 1 with the state
 * under "entity" and, under "result", a map from each filter's index to the chosen
 * {startTimestamp, endTimestamp, checkedIndex}.
 */
public class CommonFilterActivity extends UserTrackActivity {

    private static final int[] PERIOD_NAMES = {R.string.benyue, R.string.benjidu, R.string.bennian,
            R.string.shangyue, R.string.shangjidu, R.string.qunian};

    private FilterState filterState;
    private final List<RadioGroup> periodGroups = new ArrayList<RadioGroup>();
    private final List<FilterData> dateFilters = new ArrayList<FilterData>();

    public static void start(Activity activity, FilterState state, int requestCode) {
        startForResult(activity, state, requestCode);
    }

    public static void startForResult(Activity activity, FilterState state, int requestCode) {
        Intent intent = new Intent(activity, CommonFilterActivity.class);
        intent.putExtra("entity", state);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterState = (FilterState) getIntent().getSerializableExtra("entity");
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        if (filterState != null && filterState.getData() != null) {
            for (FilterData filterData : filterState.getData()) {
                if (!filterData.isHidden() && checkedIndexOf(filterData) != null) {
                    addDateFilter(container, filterData);
                }
            }
        }
        Button confirm = new Button(this);
        confirm.setId(R.id.btn_confirm);
        confirm.setText(R.string.queding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        container.addView(confirm);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(container);
        setContentView(scrollView);
    }

    private void addDateFilter(LinearLayout container, FilterData filterData) {
        TextView title = new TextView(this);
        title.setText(titleOf(filterData));
        container.addView(title);
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < PERIOD_NAMES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(StringResolver.getString(PERIOD_NAMES[i]));
            group.addView(button);
            if (i == checkedIndexOf(filterData)) {
                group.check(button.getId());
            }
        }
        container.addView(group);
        periodGroups.add(group);
        dateFilters.add(filterData);
    }

    private void submit() {
        HashMap<Integer, Object> result = new HashMap<Integer, Object>();
        for (int i = 0; i < dateFilters.size(); i++) {
            RadioGroup group = periodGroups.get(i);
            int checked = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            FilterData filterData = dateFilters.get(i);
            if (checked < 0) {
                continue;
            }
            long[] range = periodRange(checked, Calendar.getInstance());
            if (filterData instanceof DateFilterData) {
                DateFilterData dateData = (DateFilterData) filterData;
                dateData.setCheckedIndex(checked);
                dateData.setStartTimeStamp(range[0]);
                dateData.setEndTimeStamp(range[1]);
            } else {
                TimeChooseFilterDataImpl timeData = (TimeChooseFilterDataImpl) filterData;
                timeData.setCheckedIndex(checked);
                timeData.setStartTimeStamp(range[0]);
                timeData.setEndTimeStamp(range[1]);
            }
            HashMap<String, Object> value = new HashMap<String, Object>();
            value.put("startTimestamp", range[0]);
            value.put("endTimestamp", range[1]);
            value.put("checkedIndex", checked);
            result.put(filterData.getIndex(), value);
        }
        Intent data = new Intent();
        data.putExtra("entity", filterState);
        data.putExtra("result", result);
        setResult(1, data);
        finish();
    }

    /**
     * The first and last millisecond of the period: 0 this month, 1 this quarter, 2 this year, 3
     * last month, 4 last quarter, 5 last year, counted from today.
     */
    static long[] periodRange(int checkedIndex, Calendar today) {
        Calendar start = (Calendar) today.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.DAY_OF_MONTH, 1);
        int months;
        switch (checkedIndex % 3) {
            case 1:
                start.set(Calendar.MONTH, start.get(Calendar.MONTH) / 3 * 3);
                months = 3;
                break;
            case 2:
                start.set(Calendar.MONTH, Calendar.JANUARY);
                months = 12;
                break;
            default:
                months = 1;
                break;
        }
        if (checkedIndex >= 3) {
            start.add(Calendar.MONTH, -months);
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, months);
        end.add(Calendar.MILLISECOND, -1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    private static Integer checkedIndexOf(FilterData filterData) {
        if (filterData instanceof DateFilterData) {
            return ((DateFilterData) filterData).getCheckedIndex();
        }
        if (filterData instanceof TimeChooseFilterDataImpl) {
            return ((TimeChooseFilterDataImpl) filterData).getCheckedIndex();
        }
        return null;
    }

    private static String titleOf(FilterData filterData) {
        if (filterData instanceof DateFilterData) {
            return ((DateFilterData) filterData).getTitle();
        }
        return ((TimeChooseFilterDataImpl) filterData).getTitle();
    }
}
