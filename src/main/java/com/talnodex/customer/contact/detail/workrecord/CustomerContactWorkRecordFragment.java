/*
 * Builds the tab's views in code and forwards each click to the presenter, which calls back into
 * the View2 methods to fill and toggle them. The records list outlives the views. Each
 * onCreateView makes a new adapter over the same list, and showRecords refills that list. Every
 * visibility setter accepts calls made before onCreateView, while the views are still null.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.page.detail.workrecord.CustomerWorkAdapter;
import com.talnodex.customer.page.detail.workrecord.WorkItemListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The work done with the contact: a time filter bar, the record cards, and a row that loads the
 * next page while there are more.
 */
public class CustomerContactWorkRecordFragment extends BaseFragment implements CustomerContactWorkRecordContract.View2 {

    /**
     * Only activity results with this request code are handed to the presenter; all others go just
     * to the superclass.
     */
    private static final int REQUEST_FILTER = 4097;

    /**
     * Set through attach; the listeners below call it without a null check.
     */
    private CustomerContactWorkRecordContract.Presenter presenter;
    /**
     * Handed to every adapter this fragment creates and refilled in place by showRecords, never
     * replaced.
     */
    private final List<WorkRecord> records = new ArrayList<>();
    private CustomerWorkAdapter adapter;
    private TextView filterBar;
    private TextView emptyView;
    private TextView moreView;
    private ProgressBar loadingView;

    public static CustomerContactWorkRecordFragment newInstance() {
        return new CustomerContactWorkRecordFragment();
    }

    @Override
    public void attach(CustomerContactWorkRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        filterBar = new TextView(inflater.getContext());
        filterBar.setText(StringResolver.getString(R.string.shaixuan));
        filterBar.setVisibility(View.GONE);
        filterBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFilterArea();
            }
        });
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(StringResolver.getString(R.string.zanwushuju));
        emptyView.setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A new adapter for each view creation, over the same records, so the earlier rows
        // reappear after the view is rebuilt.
        adapter = new CustomerWorkAdapter(inflater.getContext(), records, new RecyclerView.RecycledViewPool(),
                new RecyclerView.RecycledViewPool());
        adapter.setWorkTitleClickListener(new CustomerWorkAdapter.OnWorkTitleClickListener() {
            @Override
            public void onWorkTitleClick(View titleView, int itemPosition) {
                presenter.onItemClick(itemPosition);
            }
        });
        adapter.setSeeMoreClickListener(new CustomerWorkAdapter.OnSeeMoreClickListener() {
            @Override
            public void onSeeMoreClick(View seeMoreView, CollapsibleLinearLayout collapsibleLayout, int itemPosition) {
                presenter.onItemExpand(seeMoreView, collapsibleLayout, itemPosition);
            }
        });
        adapter.setCollapseListener(new CustomerWorkAdapter.OnCollapseChangeListener() {
            @Override
            public void onCollapseChanged(CollapsibleLinearLayout collapsibleLayout, View seeMoreView) {
                presenter.onItemCollapsed(collapsibleLayout, seeMoreView);
            }
        });
        adapter.setWorkItemListener(new WorkItemListener() {
            @Override
            public void onAttachmentClick(List<WorkRecord.Item> list, int position, View view) {
                presenter.onAttachmentClick(list, position);
            }

            @Override
            public void onImageClick(List<String> images, int position) {
                // Image clicks open the pager here directly, while attachment clicks go through
                // the presenter.
                showImages(images, position);
            }
        });
        list.setAdapter(adapter);
        moreView = new TextView(inflater.getContext());
        moreView.setText(StringResolver.getString(R.string.chakangengduo));
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is visible only after setHasMore(true).
                presenter.loadMore();
            }
        });
        root.addView(filterBar);
        root.addView(loadingView);
        root.addView(emptyView);
        // Zero height with weight 1 gives the list all the space the other rows leave, which keeps
        // the more row at the bottom.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(moreView);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && presenter != null) {
            presenter.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Runs after the superclass has torn the views down; it is skipped when no presenter
            // was attached.
            presenter.onViewDestroyed2();
        }
    }

    @Override
    public void showLoading() {
        setVisible(loadingView, true);
    }

    @Override
    public void hideLoading() {
        setVisible(loadingView, false);
    }

    @Override
    public void showRecords(List<WorkRecord> shown, boolean filtered) {
        // When the presenter passes this very list, clearing it would wipe the data, so it is only
        // redrawn. Any other list is copied before the clear, so its entries survive even if that
        // list shares contents with records.
        if (shown != records) {
            List<WorkRecord> copy = new ArrayList<>(shown);
            records.clear();
            records.addAll(copy);
        }
        // Before onCreateView there is no adapter; the data is kept, and the next adapter shows
        // it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisible(emptyView, records.isEmpty());
    }

    @Override
    public void setHasMore(boolean hasMore) {
        setVisible(moreView, hasMore);
    }

    @Override
    public void setFilterBarVisible(boolean visible) {
        setVisible(filterBar, visible);
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        if (filterBar != null) {
            filterBar.setEnabled(enabled);
        }
    }

    @Override
    public void setFilterActive(boolean active) {
        if (filterBar != null) {
            filterBar.setSelected(active);
        }
    }

    @Override
    public void refreshServerState() {
        // A server state change only needs the rows redrawn; no data is reloaded here.
        refreshList();
    }

    @Override
    public void updateEmptyView() {
        // Same rule as in showRecords: the empty text shows exactly when records holds nothing.
        setVisible(emptyView, records.isEmpty());
    }

    @Override
    public void finishRefresh() {
        // Refresh and load-more end the same way: the spinner is hidden and nothing else changes.
        hideLoading();
    }

    @Override
    public void finishLoadMore() {
        hideLoading();
    }

    @Override
    public void openRecord(WorkRecord record) {
        // Without an activity or a schedule id there is nothing to open, so the click is ignored.
        if (activity == null || TextUtils.isEmpty(record.getExeScheduleId())) {
            return;
        }
        // Type 28 opens the photo message detail list with the id under the detailId key; every
        // other type opens the visit detail.
        if (record.getType() == 28) {
            Intent intent = new Intent(activity, PhotoMsgsDetailListActivity.class);
            intent.putExtra("detailId", record.getExeScheduleId());
            startActivity(intent);
        } else {
            VisitNavigator.startVisitDetail(activity, record.getExeScheduleId(), 1, null);
        }
    }

    @Override
    public void expandItem(CollapsibleLinearLayout content, View seeMoreView) {
        // Expanding removes the collapse and hides the see-more row. collapseItem only shows the
        // row again and leaves the layout's collapse state alone.
        content.setCollapse(false);
        seeMoreView.setVisibility(View.GONE);
    }

    @Override
    public void collapseItem(View seeMoreView) {
        seeMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showImages(List<String> photos, int position) {
        ImagePagerActivity.start(this, 0, photos, position);
    }

    /**
     * Null views are skipped, which covers calls that arrive before onCreateView.
     */
    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
