/*
 * Defines both sides of the customer list page. The fragment carries out View calls, and the
 * presenter gets user actions, lifecycle calls and bus events from the fragment.
 */
package com.talnodex.customer.page.list;

import android.content.Intent;

import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.entity.EmpInfo;
import com.talnodex.customer.data.event.CustomerChangedEvent;
import com.talnodex.customer.data.event.FilterChangedEvent;

import java.util.List;

/**
 * The customer list page: a sort tab with its menu, a group panel, the filter, and the paged list.
 */
public interface CustomerListContract {

    /**
     * Called by the presenter. In CustomerListFragment, setGroupIndex and hideSideBar do nothing,
     * and showCustomers replaces every row with the list it is given.
     */
    interface View {
        void setSortMenu(List<String> names);

        void setGroupMenu(List<String> names);

        void setSortTabSelected(boolean selected);

        void setSortTabText(String text);

        void setRefreshEnabled(boolean enabled);

        void setSortMenuSelection(int position);

        void showSortMenu();

        void hideSortMenu();

        void setGroupItemSelected(int position, boolean selected);

        void setGroupIndex(int groupIndex);

        /**
         * CustomerListFragment reads 0 as the plain filter label and any other value as the
         * filtered label.
         */
        void setFilterTitle(int titleIndex);

        void setFilterMenuVisible(boolean visible);

        void setHasMore(boolean hasMore);

        void setRefreshing(boolean refreshing);

        void showCustomers(List<EmpInfo> customers);

        void showEmptyView();

        void showError(String message);

        /**
         * Only ends a load of the next page. It shows no message to the user.
         */
        void onLoadFailed();

        void hideProgress();

        void hideSideBar();

        void finishLoadMore();

        void resetScroll();

        void openCustomerDetail(String customerCode);

        void startAddCustomer();

        void showScreenPage();
    }

    /**
     * Also gets filter results as a FilterCallback. The fragment calls refresh when its activity
     * is created and checkVisitCodes on each resume.
     */
    interface Presenter extends FilterCallback {
        void refresh();

        void checkVisitCodes();

        @Deprecated
        void onDeprecatedAction();

        void onAreaChooseClicked();

        void onActivityResult(int resultCode, Intent data);

        void onFilterChangedEvent(FilterChangedEvent event);

        void onCustomerChangedEvent(CustomerChangedEvent event);

        void onRefreshFilters();

        void loadCurrent();

        void loadMore();

        void onResetScroll();

        void onTabClicked();

        void onGroupClicked(int position);

        void onMenuClick(int position);

        void onMenuDismiss();

        void hideFilterMenu();

        void onSearchHidden();

        void showFilterMenu();

        /**
         * The fragment passes the list row's int position, widened to long.
         */
        void onItemClick(long position);

        void onSearchText(String text);

        /**
         * onRefreshStart is called when a pull starts, and the fragment calls onRefreshEnd after
         * new rows are shown or an error is shown.
         */
        void onRefreshStart();

        void onRefreshEnd();

        void onAddClicked();

        void onScreenClicked();
    }
}
