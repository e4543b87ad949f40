package com.talnodex.visit.manager;

import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's visits in progress, as the customer list needs them.
 */
public class VisitManager {

    private static final VisitManager INSTANCE = new VisitManager();

    public static VisitManager getInstance() {
        return INSTANCE;
    }

    /** The codes of the customers the user is visiting now. */
    public Set<String> getVisitCodes() {
        Set<String> codes = new HashSet<>();
        for (ScheduleEntity schedule : ScheduleRepository.getVisitingSchedules()) {
            List<ScheduleCustomer> customers = schedule.getCustomers();
            if (customers == null) {
                continue;
            }
            for (ScheduleCustomer customer : customers) {
                if (customer.getCustomerCode() != null) {
                    codes.add(customer.getCustomerCode());
                }
            }
        }
        return codes;
    }
}
