/*
 * Fetches the contact's schedules on a background worker and hands them to the view on the main
 * thread. onContactLoaded is the only entry point. It asks the repository for the contact's
 * schedules with the current time and the contact's id, and flattens the per-day answer into one
 * list. It then posts either that list or the failure message through the main-thread handler.
 */
package com.talnodex.customer.contact.detail.schedule;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.ScheduleListResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the contact's schedules from today on, day by day, and shows them in one list.
 */
public class CustomerContactSchedulePresenter implements CustomerContactScheduleContract.Presenter {

    private final CustomerContactScheduleContract.View2 view;
    private final CustomerRepository repository;
    private final Handler mainHandler;

    public CustomerContactSchedulePresenter(CustomerContactScheduleContract.View2 view) {
        this.view = view;
        this.repository = new CustomerRepository();
        // Bound to the main looper, so posted results run where the view may be touched, whatever
        // thread the callback runs on.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onContactLoaded(final CustomerContactDetail contact) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The repository call is made inside the submitted task, off the main thread.
                repository.loadContactSchedule(System.currentTimeMillis(), contact.getContactId(),
                        new DataCallback<ScheduleListResult>() {
                            @Override
                            public void onSuccess(ScheduleListResult result) {
                                final List<ScheduleEntity> schedules = new ArrayList<>();
                                if (result != null && result.getItems() != null) {
                                    // Each item maps day keys to that day's schedules, and all
                                    // lists are appended in iteration order, e.g. days with 2 and
                                    // 1 schedules give 3 entries. A null result or item list gives
                                    // an empty list, which the view shows as empty.
                                    for (Map<Long, List<ScheduleEntity>> day : result.getItems()) {
                                        for (List<ScheduleEntity> entities : day.values()) {
                                            if (entities != null) {
                                                schedules.addAll(entities);
                                            }
                                        }
                                    }
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showSchedules(schedules);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                // The error code is not passed on; the view gets only the message.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showLoadFailed(message);
                                    }
                                });
                            }
                        });
            }
        });
    }
}
