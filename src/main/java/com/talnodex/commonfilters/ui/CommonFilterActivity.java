/*
 * Splits the state's filters in onCreate: visible ones that carry a checked index become radio
 * groups kept in periodGroups and dateFilters at matching positions, and the rest get a view from
 * createFilterView, kept in filterViews. onActivityResult passes each returning result through
 * those views, while submit first asks every view whether it may submit, then saves and merges
 * their values and writes each group's chosen period back into its filter data. periodRange turns
 * a period index into millisecond bounds from the current calendar, and the screen is built in
 * code inside a ScrollView.
 */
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
import com.talnodex.commonfilters.entity.AddressFilterData;
import com.talnodex.commonfilters.entity.AddressFilterWrap;
import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.DepartmentFilterWrap;
import com.talnodex.commonfilters.entity.EmployeeFilterWrap;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.FilterView;
import com.talnodex.commonfilters.entity.InputFilterData;
import com.talnodex.commonfilters.entity.InputFilterView;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.IntentFilterView;
import com.talnodex.commonfilters.entity.IntentFilterView2;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.ListFilterView;
import com.talnodex.commonfilters.entity.ListFilterView2;
import com.talnodex.commonfilters.entity.MutexFilterData;
import com.talnodex.commonfilters.entity.MutexFilterView;
import com.talnodex.commonfilters.entity.NumberFilterData;
import com.talnodex.commonfilters.entity.NumberFilterView;
import com.talnodex.commonfilters.entity.OrgIntentFilterData;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.OrganizationFilterItem;
import com.talnodex.commonfilters.entity.OrganizationFilterView;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.ScheduleFilterWrap;
import com.talnodex.commonfilters.entity.SelectFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.commonfilters.entity.TextFilterData;
import com.talnodex.commonfilters.entity.TextFilterView;
import com.talnodex.commonfilters.entity.TimeChooseFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeChooseFilterView2;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter screen. It gets a {@link FilterState} under "entity" and shows its visible date
 * filters as a choice of periods: this month, this quarter, this year, last month, last quarter,
 * last year (checked indexes 0 to 5); every other filter shows through its {@link FilterView}
 * (option grids, inputs, pickers, organisation pickers, exclusive groups), which gets the results
 * of the screens it opens. The confirm button saves each view and returns result code 1 with the
 * state under "entity" and, under "result", a map from each filter's index to its value: the
 * views' collected values, and for a date filter the chosen {startTimestamp, endTimestamp,
 * checkedIndex}.
 */
public class CommonFilterActivity extends UserTrackActivity {

    /**
     * Label resources in the order periodRange reads the indexes: a button's position in its group
     * is the period index, so the two orders must match.
     */
    private static final int[] PERIOD_NAMES = {R.string.benyue, R.string.benjidu, R.string.bennian,
            R.string.shangyue, R.string.shangjidu, R.string.qunian};

    /**
     * Read from the launching intent and sent back in the result, with the date filters' choices
     * written into it by submit.
     */
    private FilterState filterState;
    /**
     * periodGroups and dateFilters are filled together by addDateFilter, so position i of one
     * belongs to position i of the other; submit relies on that pairing.
     */
    private final List<RadioGroup> periodGroups = new ArrayList<RadioGroup>();
    private final List<FilterData> dateFilters = new ArrayList<FilterData>();
    /**
     * Only filters that got a view; results and submission go through this list.
     */
    private final List<FilterView> filterViews = new ArrayList<FilterView>();

    public static void start(Activity activity, FilterState state, int requestCode) {
        startForResult(activity, state, requestCode);
    }

    public static void startForResult(Activity activity, FilterState state, int requestCode) {
        Intent intent = new Intent(activity, CommonFilterActivity.class);
        intent.putExtra("entity", state);
        activity.startActivityForResult(intent, requestCode);
        // Zero for both animations makes the filter screen appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the state null, and the screen then shows only the confirm
        // button.
        filterState = (FilterState) getIntent().getSerializableExtra("entity");
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        if (filterState != null && filterState.getData() != null) {
            for (FilterData filterData : filterState.getData()) {
                // A filter counts as a date filter when checkedIndexOf gives a value, which only
                // the two date data types do; a hidden date filter falls through to
                // createFilterView like any other.
                if (!filterData.isHidden() && checkedIndexOf(filterData) != null) {
                    addDateFilter(container, filterData);
                } else {
                    FilterView filterView = createFilterView(filterData);
                    // A type createFilterView does not know gets no row and adds nothing to the
                    // result.
                    if (filterView != null) {
                        filterView.renderTo(container);
                        filterViews.add(filterView);
                    }
                }
            }
        }
        // Added last, so it sits under all filter rows.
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
        // The rows and the confirm button scroll together, since a long filter list can exceed the
        // screen.
        scrollView.addView(container);
        setContentView(scrollView);
    }

    private void addDateFilter(LinearLayout container, FilterData filterData) {
        TextView title = new TextView(this);
        title.setText(titleOf(filterData));
        container.addView(title);
        RadioGroup group = new RadioGroup(this);
        // One button per entry of PERIOD_NAMES, so the group's child index equals the period index
        // submit passes to periodRange.
        for (int i = 0; i < PERIOD_NAMES.length; i++) {
            // A checked period tapped again clears the group, as the period tabs do.
            RadioButton button = new RadioButton(this) {
                @Override
                public void toggle() {
                    if (isChecked()) {
                        group.clearCheck();
                    } else {
                        super.toggle();
                    }
                }
            };
            // RadioGroup.check and getCheckedRadioButtonId work by id, so every button needs a
            // distinct one.
            button.setId(View.generateViewId());
            button.setText(StringResolver.getString(PERIOD_NAMES[i]));
            group.addView(button);
            // Pre-checks the period saved in the filter; a saved -1 or any index above 5 matches
            // no button and leaves the group empty.
            if (i == checkedIndexOf(filterData)) {
                group.check(button.getId());
            }
        }
        container.addView(group);
        periodGroups.add(group);
        dateFilters.add(filterData);
    }

    /** The view of a filter that is not a date filter, or null for a type the screen does not show. */
    private FilterView createFilterView(FilterData filterData) {
        // Checked in order and the first matching type wins, so where a data object matches
        // several of these types, its place in this chain decides which view it gets.
        if (filterData instanceof SettingFilterData) {
            return new ListFilterView(this, (SettingFilterData) filterData);
        } else if (filterData instanceof ListFilterData2) {
            return new ListFilterView2(this, (ListFilterData2) filterData);
        } else if (filterData instanceof ScheduleFilterData) {
            return new ScheduleFilterWrap(this, (ScheduleFilterData) filterData);
        } else if (filterData instanceof MutexFilterData) {
            return new MutexFilterView(this, (MutexFilterData) filterData);
        } else if (filterData instanceof OrgIntentFilterData) {
            return new OrganizationFilterItem(this, (OrgIntentFilterData) filterData);
        } else if (filterData instanceof InputFilterData) {
            return new InputFilterView(this, (InputFilterData) filterData);
        } else if (filterData instanceof NumberFilterData) {
            return new NumberFilterView(this, (NumberFilterData) filterData);
        } else if (filterData instanceof TextFilterData) {
            return new TextFilterView(this, (TextFilterData) filterData);
        } else if (filterData instanceof IntentFilterData) {
            return new IntentFilterView(this, (IntentFilterData) filterData);
        } else if (filterData instanceof IntentFilterData2) {
            // Unlike the others, this view is also given the filter's index, which
            // onActivityResult compares with the request code.
            return new IntentFilterView2(this, null, (IntentFilterData2) filterData, filterData.getIndex());
        } else if (filterData instanceof AddressFilterData) {
            return new AddressFilterWrap(this, (AddressFilterData) filterData);
        } else if (filterData instanceof TimeChooseFilterData) {
            return new TimeChooseFilterView(this, (TimeChooseFilterData) filterData);
        } else if (filterData instanceof TimeChooseFilterData2) {
            return new TimeChooseFilterView2(this, (TimeChooseFilterData2) filterData);
        } else if (filterData instanceof OrganizationFilterData) {
            return new OrganizationFilterView(this, (OrganizationFilterData) filterData);
        } else if (filterData instanceof ListFilterData) {
            return new DepartmentFilterWrap(this, (ListFilterData) filterData);
        } else if (filterData instanceof SelectFilterData) {
            return new EmployeeFilterWrap(this, (SelectFilterData) filterData);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every view sees every result: the first four kinds get the call unconditionally, while
        // the later ones are called only when the request code equals their index, key or id.
        for (FilterView filterView : filterViews) {
            if (filterView instanceof ListFilterView) {
                ((ListFilterView) filterView).handleActivityResult(requestCode, resultCode, data);
            } else if (filterView instanceof ScheduleFilterWrap) {
                ((ScheduleFilterWrap) filterView).onActivityResult(requestCode, resultCode, data);
            } else if (filterView instanceof MutexFilterView) {
                ((MutexFilterView) filterView).dispatchResult(requestCode, resultCode, data);
            } else if (filterView instanceof OrganizationFilterItem) {
                ((OrganizationFilterItem) filterView).onActivityResult(requestCode, resultCode, data);
            } else if (filterView instanceof IntentFilterView2
                    && ((IntentFilterView2) filterView).getFilterIndex() == requestCode) {
                ((IntentFilterView2) filterView).handleResult(data);
            } else if (filterView instanceof IntentFilterView
                    && ((IntentFilterView) filterView).getFilterIndex() == requestCode && data != null) {
                ((IntentFilterView) filterView).applyIntentResult(data);
            } else if (filterView instanceof OrganizationFilterView
                    && ((OrganizationFilterView) filterView).getFilterIndex() == requestCode) {
                ((OrganizationFilterView) filterView).handleResult(resultCode);
            } else if (filterView instanceof DepartmentFilterWrap
                    && ((DepartmentFilterWrap) filterView).getFilterKey() == requestCode) {
                ((DepartmentFilterWrap) filterView).onSelectResult(data);
            } else if (filterView instanceof EmployeeFilterWrap
                    && ((EmployeeFilterWrap) filterView).getFilterKey() == requestCode) {
                ((EmployeeFilterWrap) filterView).onSelectResult(data);
            } else if (filterView instanceof AddressFilterWrap
                    && ((AddressFilterWrap) filterView).getFilterId() == requestCode) {
                ((AddressFilterWrap) filterView).onActivityResult(resultCode, data);
            }
        }
    }

    private void submit() {
        HashMap<Integer, Object> result = new HashMap<Integer, Object>();
        for (FilterView filterView : filterViews) {
            // One view that refuses stops the whole submit: nothing is saved and the screen stays
            // open.
            if (!filterView.isSubmittable()) {
                return;
            }
        }
        // Each view saves before its values are read; the maps merge with putAll, so a later view
        // with the same index key replaces an earlier one's value.
        for (FilterView filterView : filterViews) {
            filterView.save();
            Map values = filterView.collectValues();
            if (values != null) {
                result.putAll(values);
            }
        }
        for (int i = 0; i < dateFilters.size(); i++) {
            RadioGroup group = periodGroups.get(i);
            // With nothing checked the group reports id -1, findViewById finds no view and
            // indexOfChild gives -1; otherwise it gives the button's position, the period index.
            int checked = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            FilterData filterData = dateFilters.get(i);
            // A cleared group is saved as no period (-1, open bounds) and left out of the result.
            long[] range = checked < 0 ? new long[]{0L, 0L} : periodRange(checked, Calendar.getInstance());
            // Only DateFilterData and TimeChooseFilterDataImpl reach dateFilters, so the cast in
            // the other branch holds; both get the same three values.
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
            // The filter data was already updated above, so a cleared group still overwrites any
            // period saved in the state.
            if (checked < 0) {
                continue;
            }
            // Boxed values under the keys the result carries: a Long start and end and an Integer
            // period index.
            HashMap<String, Object> value = new HashMap<String, Object>();
            value.put("startTimestamp", range[0]);
            value.put("endTimestamp", range[1]);
            value.put("checkedIndex", checked);
            result.put(filterData.getIndex(), value);
        }
        Intent data = new Intent();
        data.putExtra("entity", filterState);
        data.putExtra("result", result);
        // The result code is the literal 1, not Activity.RESULT_OK, which is -1; the state goes
        // back with the date filters updated.
        setResult(1, data);
        finish();
    }

    /**
     * The first and last millisecond of the period: 0 this month, 1 this quarter, 2 this year, 3
     * last month, 4 last quarter, 5 last year, counted from today.
     */
    static long[] periodRange(int checkedIndex, Calendar today) {
        // Working on a copy leaves the caller's calendar untouched; every period starts at
        // midnight on the first of a month.
        Calendar start = (Calendar) today.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.DAY_OF_MONTH, 1);
        int months;
        // Indexes share a length by their remainder: 0 and 3 a month, 1 and 4 a quarter, 2 and 5 a
        // year.
        switch (checkedIndex % 3) {
            case 1:
                // Rounds the zero-based month down to its quarter's first month: August is 7, and
                // 7 / 3 * 3 = 6, July.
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
        // The last-period indexes step back one whole period: for a day in August, index 4 starts
        // at the first of July, moves back three months to the first of April, and ends at the
        // last millisecond of June.
        if (checkedIndex >= 3) {
            start.add(Calendar.MONTH, -months);
        }
        Calendar end = (Calendar) start.clone();
        // One period on and one millisecond back gives the inclusive end, e.g. for index 2 the
        // first of January of next year minus 1 ms, the last moment of December 31.
        end.add(Calendar.MONTH, months);
        end.add(Calendar.MILLISECOND, -1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    /**
     * Null marks a filter that is not a date filter, which is how onCreate picks the radio-group
     * rows.
     */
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
        // Reached only for the two date data types, so anything that is not a DateFilterData here
        // is a TimeChooseFilterDataImpl.
        return ((TimeChooseFilterDataImpl) filterData).getTitle();
    }
}
