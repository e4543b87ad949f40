package com.talnodex.customer.contact.detail.schedule;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * The contact detail's schedule tab: the schedules planned with the contact.
 */
public interface CustomerContactScheduleContract {

    interface View2 {
        void showSchedules(List<ScheduleEntity> schedules);

        void showLoadFailed(String message);
    }

    interface Presenter {
        void onContactLoaded(CustomerContactDetail contact);
    }
}
