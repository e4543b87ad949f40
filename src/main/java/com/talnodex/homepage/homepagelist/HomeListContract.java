package com.talnodex.homepage.homepagelist;

import com.talnodex.homepage.data.entity.HomePageCard;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * The home page list and what its presenter hands it.
 */
public interface HomeListContract {

    interface View {
        /** Loads the list again. */
        void refreshData();

        /** The subscribed reports of the chart pager. */
        void onSubscriptionLoaded(List<SubscriptionItem> subscriptionItems);

        /** The subscribed work modules. */
        void onWorkItemsLoaded(List<WorkItem> workItems);

        /** The subscribed cards, in their current state. */
        void onCardsLoaded(List<HomePageCard> cards);

        /** One of the lists has arrived. */
        void onLoadComplete();
    }
}
