/*
 * A customer tab page that shows a sort tab and menu, a group menu, a filter label and a paged
 * customer list. It leaves every decision to the presenter its subclass creates. User actions,
 * lifecycle steps and EventBus events go to the presenter, which calls back the View methods to
 * fill the list and menus. Two flags, hasMore and loadingMore, shared between the scroll listener
 * and those callbacks, make sure only one next-page load runs at a time. Activity results are
 * routed by request code.
 */
package com.talnodex.customer.page.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.EmpInfo;
import com.talnodex.customer.data.event.CustomerChangedEvent;
import com.talnodex.customer.data.event.FilterChangedEvent;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.detail.CustomerDetailDelegate;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the customer tab: the sort tab and its menu, the filter, and the customer list, which
 * pages on as it is scrolled to its end and reloads when pulled. What it shows comes from the
 * presenter that the subclass creates.
 */
public abstract class CustomerListFragment extends BaseFragment implements CustomerListContract.View {

    /** The filter screen's request code, as the presenter opens it. */
    private static final int REQUEST_FILTER = 601;

    /** The create-customer request code, as the customer tab starts it. */
    private static final int REQUEST_CREATE_CUSTOMER = 104;

    /**
     * Created in onCreate, before any view exists, so the click listeners set in onCreateView can
     * always reach it.
     */
    private CustomerListContract.Presenter presenter;

    private TextView sortTabView;
    private TextView filterView;
    private ListView groupMenuView;
    private ListView sortMenuView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Shared with the adapter, so changing this list and then calling notifyDataSetChanged updates
     * the rows on screen.
     */
    private final List<Customer> rows = new ArrayList<>();
    private CustomerListAdapter adapter;
    /**
     * Set by the presenter. While it is false, scrolling to the end starts no load.
     */
    private boolean hasMore;
    /**
     * Set when a next-page load starts and cleared by showCustomers, finishLoadMore or
     * onLoadFailed. Until then, further scroll events at the end are ignored.
     */
    private boolean loadingMore;

    protected abstract CustomerListContract.Presenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        sortTabView = (TextView) view.findViewById(R.id.tv_sort_tab);
        filterView = (TextView) view.findViewById(R.id.tv_filter);
        groupMenuView = (ListView) view.findViewById(R.id.lv_group_menu);
        sortMenuView = (ListView) view.findViewById(R.id.lv_sort_menu);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_customer_list);
        emptyView = (TextView) view.findViewById(R.id.tv_customer_list_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_customer_list);
        listView = (ListView) view.findViewById(R.id.lv_customer_list);

        adapter = new CustomerListAdapter(activity, rows);
        listView.setAdapter(adapter);
        // Single choice lets setItemChecked mark exactly one row in each menu.
        sortMenuView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupMenuView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        sortTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTabClicked();
            }
        });
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onScreenClicked();
            }
        });
        sortMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.onMenuClick(position);
            }
        });
        groupMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.onGroupClicked(position);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.onItemClick(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row is visible. For example, with 20 rows, first visible 12
                // and 8 visible, 12 + 8 >= 20 starts a load. An empty list (total 0) never does.
                if (hasMore && !loadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    presenter.loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Tells the presenter that a pull has started, then reloads the current list.
                presenter.onRefreshStart();
                presenter.loadCurrent();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, after the views are wired.
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume, including returns from the detail or create screens.
        presenter.checkVisitCodes();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routed by request code. A create-customer result reloads only when it carries data.
        if (requestCode == REQUEST_FILTER) {
            // The filter panel reads the filter screen's result code.
            presenter.onActivityResult(resultCode, data);
        } else if (requestCode == REQUEST_CREATE_CUSTOMER && data != null) {
            presenter.loadCurrent();
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the presenter and views
     * can be touched directly.
     */
    public void onEventMainThread(CustomerChangedEvent event) {
        presenter.onCustomerChangedEvent(event);
    }

    /** A customer screen changed a customer (its followers, its info): the list reloads when shown again. */
    public void onEventMainThread(CustomerStringLoader event) {
        // Treated as an ordinary customer change, using a fresh event.
        presenter.onCustomerChangedEvent(new CustomerChangedEvent());
    }

    public void onEventMainThread(FilterChangedEvent event) {
        presenter.onFilterChangedEvent(event);
    }

    @Override
    public void setSortMenu(List<String> names) {
        sortMenuView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void setGroupMenu(List<String> names) {
        groupMenuView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // The group menu is hidden when it has no entries.
        groupMenuView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSortTabSelected(boolean selected) {
        // The sort tab is highlighted while the list is sorted rather than grouped.
        sortTabView.setSelected(selected);
    }

    @Override
    public void setSortTabText(String text) {
        sortTabView.setText(text);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void setSortMenuSelection(int position) {
        sortMenuView.setItemChecked(position, true);
    }

    @Override
    public void showSortMenu() {
        sortMenuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSortMenu() {
        sortMenuView.setVisibility(View.GONE);
    }

    @Override
    public void setGroupItemSelected(int position, boolean selected) {
        groupMenuView.setItemChecked(position, selected);
    }

    @Override
    public void setGroupIndex(int groupIndex) {
        // The page has no letter index bar to move.
    }

    @Override
    public void setFilterTitle(int titleIndex) {
        // 0 shows the plain filter label, and any other value shows the filtered label.
        filterView.setText(titleIndex == 0 ? R.string.customer_list_filter : R.string.customer_list_filtered);
    }

    @Override
    public void setFilterMenuVisible(boolean visible) {
        filterView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showCustomers(List<EmpInfo> customers) {
        // Replaces the rows with the full list sent, so the presenter must send every row, not
        // only the new page.
        rows.clear();
        rows.addAll(customers);
        adapter.notifyDataSetChanged();
        // Also ends any next-page load and tells the presenter that the refresh has ended.
        loadingMore = false;
        presenter.onRefreshEnd();
    }

    @Override
    public void showEmptyView() {
        // Once set, the ListView shows the empty view itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void showError(String message) {
        // Ends the refresh before the toast, so the pull spinner does not stay on after a failure.
        presenter.onRefreshEnd();
        ToastUtils.show(activity, message);
    }

    @Override
    public void onLoadFailed() {
        loadingMore = false;
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideSideBar() {
        // The page has no letter index bar.
    }

    @Override
    public void finishLoadMore() {
        // Ends a load of the next page.
        loadingMore = false;
    }

    @Override
    public void resetScroll() {
        // Jumps back to the first row without animation.
        listView.setSelection(0);
    }

    @Override
    public void openCustomerDetail(String customerCode) {
        CustomerDetailDelegate.getInstance().openFromFragment(this, customerCode);
    }

    @Override
    public void startAddCustomer() {
        // Uses REQUEST_CREATE_CUSTOMER, so onActivityResult reloads the list when the create
        // screen returns data.
        startActivityForResult(new Intent(activity, CustomerCreateOrUpdateActivity.class), REQUEST_CREATE_CUSTOMER);
    }

    @Override
    public void showScreenPage() {
        // Sends the request back to the presenter, which decides what to open.
        presenter.onAreaChooseClicked();
    }
}
