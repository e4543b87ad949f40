package com.talnodex.visit.customer;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.DaoManager;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's schedules as the visit screens need them: the executions kept in the local schedule
 * store (see ScheduleSyncManager) picked by state and day, the drafts of visits begun, and the
 * temporary visit made on the spot with a customer.
 */
public class ScheduleRepository {

    private static ScheduleRepository instance;
    private List<ScheduleDraft> drafts;

    /** Told the schedule a request made, or that it failed. */
    public interface ScheduleLoadListener {
        void onSuccess(ScheduleEntity scheduleEntity);

        void onFailure();
    }

    public static synchronized ScheduleRepository getInstance() {
        if (instance == null) {
            instance = new ScheduleRepository();
        }
        return instance;
    }

    /** True when the schedule starts today. */
    public static boolean isToday(ScheduleEntity schedule) {
        return TimeUtils.getDayIndex(schedule.getStartTime()) == TimeUtils.getDayIndex(System.currentTimeMillis());
    }

    /** The user's own visits that are in progress. */
    public static List<ScheduleEntity> getVisitingSchedules() {
        List<ScheduleEntity> result = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity schedule : ownExecutions()) {
            if (schedule.isVisit() && schedule.isVisiting()) {
                result.add(schedule);
            }
        }
        return result;
    }

    /** The visits in progress whose due time (or end time, when none is set) has passed. */
    public static List<ScheduleEntity> getDueBackSchedules() {
        long now = System.currentTimeMillis();
        List<ScheduleEntity> result = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity schedule : getVisitingSchedules()) {
            long due = schedule.getDueTime() > 0 ? schedule.getDueTime() : schedule.getEndTime();
            if (due < now) {
                result.add(schedule);
            }
        }
        return result;
    }

    /** Today's own visits that are not executed yet. */
    public static List<ScheduleEntity> getStartableSchedules() {
        List<ScheduleEntity> result = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity schedule : ownExecutions()) {
            if (schedule.isVisit() && schedule.isUnexecuted() && isToday(schedule)) {
                result.add(schedule);
            }
        }
        return result;
    }

    /** The visits that can be ended: those in progress. */
    public static List<ScheduleEntity> getEndableSchedules() {
        return getVisitingSchedules();
    }

    /** Today's own visits with the customer that are not executed yet or in progress. */
    public List<ScheduleEntity> getCustomerSchedules(String customerCode) {
        List<ScheduleEntity> result = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity schedule : ownExecutions()) {
            if (schedule.isVisit() && isToday(schedule) && (schedule.isUnexecuted() || schedule.isVisiting())
                    && hasCustomer(schedule, customerCode)) {
                result.add(schedule);
            }
        }
        return result;
    }

    /** True when a draft was saved for the schedule or its execution. */
    public synchronized boolean hasDraft(ScheduleEntity schedule) {
        for (ScheduleDraft draft : drafts()) {
            if ((!TextUtils.isEmpty(draft.getScheduleId()) && draft.getScheduleId().equals(schedule.getScheduleId()))
                    || (!TextUtils.isEmpty(draft.getExeScheduleId())
                    && draft.getExeScheduleId().equals(schedule.getExeScheduleId()))) {
                return true;
            }
        }
        return false;
    }

    /** Forgets a draft that was deleted from the database. */
    public synchronized void removeDraft(ScheduleDraft removed) {
        List<ScheduleDraft> kept = new ArrayList<ScheduleDraft>();
        for (ScheduleDraft draft : drafts()) {
            if (!(TextUtils.equals(draft.getDraftKey(), removed.getDraftKey())
                    && TextUtils.equals(draft.getDraftSubKey(), removed.getDraftSubKey()))) {
                kept.add(draft);
            }
        }
        drafts = kept;
    }

    /**
     * Asks the server for a temporary visit with the customer, starting now, off the UI thread. The
     * new visit is kept as the user's own execution and handed to the listener; a failed request
     * calls onFailure.
     */
    public void createTempVisit(final Activity activity, final String customerCode, final String visitFrom,
                                final ScheduleLoadListener listener, boolean executeNow) {
        final long now = System.currentTimeMillis();
        final String executeFlag = executeNow ? "1" : "0";
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<ScheduleEntity> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getCreateScheduleUrl(), RequestParamsBuilder.create()
                                .put("type", ScheduleEntity.TYPE_VISIT)
                                .put("isTempVisit", "1")
                                .put("isExecute", executeFlag)
                                .put("cusCode", customerCode)
                                .put("visitFrom", visitFrom)
                                .put("startTime", now)
                                .build(), ScheduleEntity.class);
                if (result.isSuccess() && result.response.getData() != null) {
                    final ScheduleEntity schedule = result.response.getData();
                    ScheduleSyncManager.getInst().insertOrReplaceExecSelf(new Gson(), schedule);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(schedule);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure();
                        }
                    });
                }
            }
        });
    }

    private List<ScheduleDraft> drafts() {
        if (drafts == null) {
            drafts = DaoManager.getInstance().getScheduleDraftDao().loadAll();
        }
        return drafts;
    }

    private static List<ScheduleEntity> ownExecutions() {
        return ScheduleSyncManager.getInst().list(ScheduleSyncManager.KIND_EXEC_SELF);
    }

    private static boolean hasCustomer(ScheduleEntity schedule, String customerCode) {
        if (schedule.getCustomers() != null) {
            for (ScheduleCustomer customer : schedule.getCustomers()) {
                if (customer.getCustomerCode() != null && customer.getCustomerCode().equals(customerCode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
