/*
 * Splits the work record tab into a passive view and a presenter. The view forwards clicks, filter
 * results and its own destruction to the presenter. The presenter drives the view through the
 * show, set and finish calls. Expand and collapse requests travel the same way, from an item's
 * listener to the presenter and back to the view.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.view.View;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.List;

/**
 * The contact detail's work record tab: the records of the work done with the contact, page by
 * page, with a time filter.
 */
public interface CustomerContactWorkRecordContract {

    interface View2 {

        /**
         * Must come before any user input, because the fragment calls its presenter from click
         * listeners without a null check.
         */
        void attach(Presenter presenter);

        void showLoading();

        void hideLoading();

        /** All records shown so far; filtered tells whether a filter is on. */
        void showRecords(List<WorkRecord> records, boolean filtered);

        void setHasMore(boolean hasMore);

        void setFilterBarVisible(boolean visible);

        void setFilterEnabled(boolean enabled);

        void setFilterActive(boolean active);

        void refreshServerState();

        void updateEmptyView();

        void finishRefresh();

        void finishLoadMore();

        void openRecord(WorkRecord record);

        void expandItem(CollapsibleLinearLayout content, View seeMoreView);

        void collapseItem(View seeMoreView);

        void refreshList();

        void showImages(List<String> photos, int position);
    }

    interface Presenter {

        void bindCustomer(CustomerContactDetail contact);

        void onRefresh();

        void loadMore();

        void refreshFilterView();

        void openFilterArea();

        /**
         * Takes no request code: the view passes on only the result of its own filter request.
         */
        void onActivityResult(int resultCode, Intent data);

        void onItemClick(int position);

        void onItemExpand(View seeMoreView, CollapsibleLinearLayout content, int position);

        void onItemCollapsed(CollapsibleLinearLayout content, View seeMoreView);

        void onStateEvent(ServerStateEvent event);

        void onViewDestroyed2();

        void onAttachmentClick(List<WorkRecord.Item> items, int position);
    }
}
