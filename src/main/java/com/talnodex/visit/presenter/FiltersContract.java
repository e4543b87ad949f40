package com.talnodex.visit.presenter;

import com.talnodex.visit.activity.SubAgendaFiltersActivity;

import java.util.List;

/**
 * The saved filters that the filter edit screen lists and saves back.
 */
public interface FiltersContract {

    interface FiltersPresenter {

        /**
         * The saved filters of the screen usedIn names, as a list the caller may change.
         */
        List<SubAgendaFiltersActivity.AgendaFilterItem> getFilters(int usedIn);

        /**
         * Replaces the saved filters of the screen last read by getFilters with these.
         */
        void saveFilters(List<SubAgendaFiltersActivity.AgendaFilterItem> filters);
    }
}
