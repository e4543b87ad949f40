/*
 * Contract between a work record screen and its presenter. View declares the UI operations:
 * progress, record lists, schedule states, filter controls, load more and refresh. Presenter
 * declares the events and loads: clicks, refresh, load more, activity results, server state
 * changes, and the lifecycle calls start and onDestroy. Only signatures are declared here.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Intent;

import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.List;

public interface WorkRecordContract {

    interface View {
        void showProgress();

        void hideProgress();

        /**
         * The see-more view to hide is passed in by the caller rather than held by the view.
         */
        void hideSeeMoreView(android.view.View seeMoreView);

        void showRecord(WorkRecord workRecord);

        void showDetail(CurrentSchedule detail);

        void showSchedule(ScheduleEntity schedule);

        void showCollapsed(CollapsibleLinearLayout layout, android.view.View v);

        void openAttachment(String url);

        void openScheduleList(String title, CustomerDetail customerDetail);

        void showRecords(List<WorkRecord> records, boolean clear);

        void setLoadMoreEnabled(boolean enabled);

        void setFilterEnabled(boolean enabled);

        void finishRefresh();

        void setFilterActive(boolean active);

        void setFilterVisible(boolean visible);

        void showLoadFailed();

        void showScheduleLoading();

        void finishLoadMore();

        void showScheduleFailed();

        void relayoutRecords();
    }

    interface Presenter {

        CustomerDetail getCustomerDetail();

        void onCustomerLoaded(CustomerDetail customerDetail);

        /**
         * Record titles and schedules are identified by index, not by object.
         */
        void onRecordTitleClick(int index);

        void onFilterClick();

        void onScheduleClick(int index);

        void onRefresh();

        /**
         * Receives the whole item list together with the tapped position, so the presenter can
         * pick the item itself.
         */
        void onAttachmentClick(List<WorkRecord.Item> items, int position);

        /**
         * Takes no request code: the fragment passes on only its own request's result code and
         * data.
         */
        void onActivityResult(int resultCode, Intent data);

        /**
         * Gets the clicked view, the list that holds it and the item position together.
         */
        void onItemExpand(android.view.View view, CollapsibleLinearLayout list, int position);

        void onCollapseToggle(CollapsibleLinearLayout layout, android.view.View v);

        void start();

        void onLoadMore();

        void loadCurrentSchedule();

        void onAllSchedulesClick();

        void onDestroy();

        /**
         * Server state changes arrive as a ServerStateEvent handed straight to the presenter.
         */
        void onServerStateChanged(ServerStateEvent event);
    }

}
