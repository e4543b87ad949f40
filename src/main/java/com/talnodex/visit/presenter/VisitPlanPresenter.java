/*
 * Requests the schedules of the whole span of the calendar's shown days in one call, runs it on a
 * background executor and posts the answer to the main thread. loadLocal, loadSelectedDay and
 * syncFromServer all trigger the same server load; syncFromServer also stores the current time
 * first. A generation counter drops answers of superseded loads and of loads made before destroy.
 * show then counts schedules per shown day and lists those of the selected day's query range.
 */
package com.talnodex.visit.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.ScheduleEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the schedule tab's month: the schedules of the calendar's weeks for the user (or the
 * subordinates, or the people filtered), counted per day on the calendar, and the selected day's
 * schedules listed. Only the newest load is shown.
 */
public class VisitPlanPresenter {

    private final VisitFragment view;
    /**
     * Bound to the main looper, so the posted runnables update the view on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raised by each load and by destroy; an answer whose captured value no longer matches is
     * ignored.
     */
    private int generation;
    private boolean destroyed;

    public VisitPlanPresenter(VisitFragment view) {
        this.view = view;
    }

    /** Loads the shown month again. */
    public void loadLocal() {
        load();
    }

    /** Loads again for the newly selected day. */
    public void loadSelectedDay() {
        load();
    }

    /** Loads from the server and notes the time, so the tab reloads by itself only five minutes later. */
    public void syncFromServer() {
        PreferenceUtil.putLong(PreferenceUtil.lastVisitKey, System.currentTimeMillis());
        load();
    }

    public void destroy() {
        destroyed = true;
        // Besides stopping new loads, bumping the generation drops the answer of a load still in
        // flight.
        generation++;
    }

    private void load() {
        final List<VisitPlanEntity> days = view.getMonthDays();
        // No shown days means no request and no loading indicator.
        if (destroyed || days == null || days.isEmpty()) {
            return;
        }
        final int current = ++generation;
        final ScheduleQuery query = view.buildScheduleQuery();
        Calendar first = days.get(0).getCalendar();
        Calendar last = days.get(days.size() - 1).getCalendar();
        // If the last day's calendar is at that day's start, endTime below is the last millisecond
        // of that day, so the whole last day is covered.
        last.add(Calendar.DATE, 1);
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("empCode", UserInfo.getUserInfo().getEmpCode())
                .put("sub", query.getSubFlag())
                .put("startTime", String.valueOf(first.getTimeInMillis()))
                .put("endTime", String.valueOf(last.getTimeInMillis() - 1));
        if (!query.getEmployeeCodes().isEmpty()) {
            // Employee codes go as a JSON array string, and only when the query names some.
            builder.put("empCodes", new JSONArray(query.getEmployeeCodes()).toString());
        }
        final RequestParams params = builder.build();
        // Shown before the request; a superseded answer does not hide it, the newest one does.
        view.showLoading("month");
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<ScheduleEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getScheduleByUserUrl(), params, new TypeToken<List<ScheduleEntity>>() {
                        });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Also dropped when the fragment is no longer added, so a closed tab is
                        // never updated.
                        if (current != generation || !view.isAdded()) {
                            return;
                        }
                        view.hideLoading("month");
                        if (!result.isSuccess() || result.response.getData() == null) {
                            // On failure only the summary text changes; the calendar counts and
                            // list keep their previous content.
                            view.showPlanSum(StringResolver.getString(R.string.screens_text_network_failed));
                            return;
                        }
                        show(result.response.getData(), query);
                    }
                });
            }
        });
    }

    private void show(List<ScheduleEntity> schedules, ScheduleQuery query) {
        List<VisitPlanEntity> days = view.getMonthDays();
        for (VisitPlanEntity day : days) {
            // The day's time string is parsed as epoch milliseconds; a non-numeric string would
            // throw here.
            long start = Long.parseLong(day.getTimeString());
            int count = 0;
            for (ScheduleEntity schedule : schedules) {
                // A half-open 24-hour window: a schedule starting exactly start + 86,400,000 ms
                // counts for the next day, not this one.
                if (schedule.getStartTime() >= start && schedule.getStartTime() < start + 24L * 3600 * 1000) {
                    count++;
                }
            }
            day.setPlanCount(count);
        }
        view.refreshCalendarView();
        // Rounding the query start down to a whole minute: e.g. 90,500 ms becomes 60,000 ms.
        List<ScheduleEntity> ofDay = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity schedule : schedules) {
            // the query starts in the day's first minute; whole-day and route visits start at midnight
            if (schedule.getStartTime() >= query.getStartTime() / 60000 * 60000 && schedule.getStartTime() <= query.getEndTime()) {
                ofDay.add(schedule);
            }
        }
        view.showSchedules(ofDay);
        // An empty day gives "" and so clears the previous summary.
        view.showPlanSum(ofDay.isEmpty() ? "" : StringResolver.getString(R.string.visits_day_sum, ofDay.size()));
    }
}
