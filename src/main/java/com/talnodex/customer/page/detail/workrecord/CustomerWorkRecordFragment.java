/*
 * Shows a customer's work records as a pull-to-refresh, load-more list with two header blocks:
 * current schedules on top, then a work-progress bar with a filter button. The fragment is the
 * passive view of a presenter. Clicks, adapter callbacks and EventBus events are passed to the
 * presenter, and its calls to the View methods here switch between the list, empty, loading and
 * error states. Setup follows the lifecycle: onCreate builds the presenter and adapters,
 * onCreateView binds the views and headers, onActivityCreated starts loading, and onResume reloads
 * schedules and runs any deferred refresh.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.page.detail.schedulelist.ScheduleListActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerWorkRecordFragment extends BaseFragment
        implements View.OnClickListener, com.aspsine.irecyclerview.OnLoadMoreListener, com.aspsine.irecyclerview.OnRefreshListener,
        CustomerWorkAdapter.OnCollapseChangeListener,
        CustomerWorkAdapter.OnSeeMoreClickListener, CustomerWorkAdapter.OnWorkTitleClickListener,
        WorkRecordContract.View, WorkItemListener {

    /**
     * These views cover the record area; the state methods below switch netStatusView,
     * ll_empty_view and suvWorkProgress on and off to explain an empty list.
     */
    @BindView(R.id.rv_work_records)
    IRecyclerView rvWorkRecords;
    @BindView(R.id.nst_status)
    NetStatusView netStatusView;
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    @BindView(R.id.suv_work_progress)
    ServerUpdatingView suvWorkProgress;

    /**
     * Created in onCreate and used by almost every callback, so every later lifecycle step assumes
     * initData has run.
     */
    private WorkRecordContract.Presenter presenter;
    /**
     * Read in onCreate and used later by the layout managers set up in bindViews.
     */
    private Context context;
    private WorkProgressViewHolder workProgressHolder;
    private LoadMoreFooterView loadMoreFooter;

    private LayoutInflater inflater;
    private TextView emptyText;
    private CurrentScheduleViewHolder currentScheduleHolder;
    /**
     * The same list object that initData passes to the adapter. The show methods change it in
     * place and then notify the adapter.
     */
    private List<WorkRecord> workRecords;
    private CustomerWorkAdapter adapter;
    private CurrentScheduleAdapter currentScheduleAdapter;
    /**
     * Set when a refresh is requested while the fragment is not resumed; onResume clears it and
     * refreshes once.
     */
    private boolean pendingRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData dereferences getArguments(), so the fragment must be created with arguments, as
        // newInstance does.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_work_record, null);
        // bindViews uses the adapter, inflater and context that initData prepared in onCreate.
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the presenter only after bindViews has created the views that the View methods
        // below update.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the current schedules, and a deferred refresh runs after that.
        presenter.loadCurrentSchedule();
        if (pendingRefresh) {
            // The flag is cleared before the refresh, so each deferred request leads to one
            // refresh.
            pendingRefresh = false;
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter that initData never created. The unregister call pairs
        // with the register call in initData.
        if (presenter != null) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4097 goes to the presenter; results for any other code are ignored
        // here.
        switch (requestCode) {
            case 4097:
                presenter.onActivityResult(resultCode, data);
                break;
        }
    }

    /**
     * The two keys written here are the ones initData reads back, so the names must stay in step.
     */
    public static CustomerWorkRecordFragment newInstance(String customerCode, CustomerDetail customerDetail) {
        CustomerWorkRecordFragment factory = new CustomerWorkRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customer_code", customerCode);
        bundle.putParcelable("customer_detail", customerDetail);
        factory.setArguments(bundle);
        return factory;
    }

    /**
     * Runs in onCreate, before any view exists. It reads the arguments, registers for EventBus
     * events, and builds the presenter, both adapters and two recycled-view pools, so that
     * bindViews can attach them.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String customerCode = bundle.getString("customer_code");
        CustomerDetail customerDetail = bundle.getParcelable("customer_detail");
        RecyclerView.RecycledViewPool parentViewPool = new RecyclerView.RecycledViewPool();
        // The parent pool keeps up to 30 recycled views of view type 0 and the child pool keeps up
        // to 20; both pools go to CustomerWorkAdapter.
        parentViewPool.setMaxRecycledViews(0, 30);
        RecyclerView.RecycledViewPool childViewPool = new RecyclerView.RecycledViewPool();
        childViewPool.setMaxRecycledViews(0, 20);
        context = getContext();
        EventBus.getDefault().register(this);
        presenter = new WorkRecordPresenterImpl(this, customerCode, customerDetail);
        inflater = LayoutInflater.from(SOSApplication.getAppContext());
        workRecords = new ArrayList<>();
        adapter = new CustomerWorkAdapter(activity, workRecords, parentViewPool, childViewPool);
        // The fragment receives all four kinds of adapter callback. Most pass straight to the
        // presenter, while image clicks open the pager directly.
        adapter.setWorkTitleClickListener((CustomerWorkAdapter.OnWorkTitleClickListener) this);
        adapter.setSeeMoreClickListener((CustomerWorkAdapter.OnSeeMoreClickListener) this);
        adapter.setCollapseListener((CustomerWorkAdapter.OnCollapseChangeListener) this);
        adapter.setWorkItemListener((WorkItemListener) this);
        pendingRefresh = false;
        currentScheduleAdapter = new CurrentScheduleAdapter(context);
        currentScheduleAdapter.setOnScheduleClickListener(new CurrentScheduleAdapter.OnScheduleClickListener() {
            @Override
            public void onScheduleClick(int position) {
                // Only the position is passed on; the presenter gets no schedule object from here.
                presenter.onScheduleClick(position);
            }
        });
    }

    /**
     * Binds the fragment layout and wires the list's adapter and listeners. It then inflates two
     * headers into the list's header container, first the current-schedule block and then the
     * work-progress bar.
     */
    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        rvWorkRecords.setLayoutManager(new LinearLayoutManager(context));
        rvWorkRecords.setIAdapter(adapter);
        rvWorkRecords.setOnLoadMoreListener(this);
        rvWorkRecords.setOnRefreshListener(this);
        // Blocking descendant focus stops views inside the list from taking focus.
        rvWorkRecords.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With attachToRoot true, inflate returns the header container rather than the new item,
        // so each holder searches the whole container and the ids of the two headers must not
        // clash.
        View currentScheduleView = inflater.inflate(R.layout.item_customer_work_record_current_schedule, rvWorkRecords.getHeaderContainer(), true);
        currentScheduleHolder = new CurrentScheduleViewHolder(currentScheduleView);
        currentScheduleHolder.rvCurrentSchedules.setLayoutManager(new LinearLayoutManager(context));
        currentScheduleHolder.rvCurrentSchedules.setAdapter(currentScheduleAdapter);
        // The inner schedule list sits inside the scrolling outer list, so its own nested
        // scrolling is turned off.
        currentScheduleHolder.rvCurrentSchedules.setNestedScrollingEnabled(false);
        currentScheduleHolder.tvAllSchedule.setOnClickListener(this);
        currentScheduleHolder.llEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nothing happens unless the host activity implements WorkRecordListener.
                // updateCurrentScheduleEmpty also decides whether this view is clickable.
                if (activity != null && activity instanceof WorkRecordListener) {
                    ((WorkRecordListener) activity).onAddSchedule();
                } else if (activity instanceof CustomerActionView) {
                    ((CustomerActionView) activity).onAddVisitClick();
                }
            }
        });
        View workProgressView = inflater.inflate(R.layout.item_customer_work_record_work_progress, rvWorkRecords.getHeaderContainer(), true);
        workProgressHolder = new WorkProgressViewHolder(workProgressView);
        workProgressHolder.ivFilter.setOnClickListener(this);
        // Kept so that onLoadMore, finishLoadMore and showLoadFailed can change the footer's
        // status.
        loadMoreFooter = (LoadMoreFooterView) rvWorkRecords.getLoadMoreFooterView();

        // The message view inside netStatusView is found once here; showRecords and hideProgress
        // set its text.
        emptyText = (TextView) netStatusView.findViewById(R.id.tv_empty_text);
    }

    private void loadData() {
        presenter.start();
    }

    /**
     * Views are compared by identity, so bindViews must have built both holders first; clicks on
     * any other view do nothing.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == workProgressHolder.ivFilter) {
            presenter.onFilterClick();
        } else if (v == currentScheduleHolder.tvAllSchedule) {
            presenter.onAllSchedulesClick();
        }
    }

    /**
     * EventBus delivers these on the main thread. Server-state changes go to the presenter
     * unchanged.
     */
    public void onEventMainThread(ServerStateEvent event) {
        presenter.onServerStateChanged(event);
    }

    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            // Event types 1018 and 1020 ask for a refresh, which waits for the next resume if the
            // fragment is not resumed. All other types are ignored.
            case 1018:
            case 1020:
                refreshOnResume();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ScheduleChangedEvent event) {
        refreshOnResume();
    }

    @Override
    public void onWorkTitleClick(View view, int position) {
        presenter.onRecordTitleClick(position);
    }

    @Override
    public void onSeeMoreClick(View view, CollapsibleLinearLayout contentLayout, int position) {
        presenter.onItemExpand(view, contentLayout, position);
    }

    @Override
    public void showCollapsed(CollapsibleLinearLayout collapsibleLayout, View contentLayout) {
        // Only the collapsible layout is collapsed; contentLayout is not used.
        collapsibleLayout.collapse();
    }

    @Override
    public void onCollapseChanged(CollapsibleLinearLayout collapsibleLayout, View view) {
        presenter.onCollapseToggle(collapsibleLayout, view);
    }

    @Override
    public void relayoutRecords() {
        rvWorkRecords.requestLayout();
    }

    /**
     * Fills the current-schedule header. With data, it shows the title and list and hides the
     * error, loading and empty views. Without data, it hides those views and the list, and lets
     * updateCurrentScheduleEmpty choose the empty state.
     */
    @Override
    public void showDetail(CurrentSchedule item) {
        CurrentScheduleViewHolder holder = currentScheduleHolder;
        if (item.isHasData()) {
            holder.nstStatus.setVisibility(View.GONE);
            holder.suvCurrentSchedule.setVisibility(View.GONE);
            holder.llEmptyView.setVisibility(View.GONE);
            holder.tvTitle.setText(item.getTitle());
            holder.rvCurrentSchedules.setVisibility(View.VISIBLE);
            currentScheduleAdapter.setSchedules(item.getItems());
        } else {
            holder.nstStatus.setVisibility(View.GONE);
            holder.suvCurrentSchedule.setVisibility(View.GONE);
            holder.rvCurrentSchedules.setVisibility(View.GONE);

            updateCurrentScheduleEmpty();
            String s = item.getTitle();
            // Example: a title of null or "" is replaced by the zanwuweilairicheng string; any
            // other title is shown as given.
            if (TextUtils.isEmpty(s)) {
                s = StringResolver.getString(R.string.zanwuweilairicheng);
            }
            holder.tvTitle.setText(s);
        }

    }

    /**
     * Chooses how the empty schedule block looks and whether it takes clicks. Clickability decides
     * whether the listener set in bindViews can fire. When the switch is off, only visibility
     * changes, and the icon, text and clickability stay as they were.
     */
    private void updateCurrentScheduleEmpty() {
        CurrentScheduleViewHolder holder = currentScheduleHolder;
        //如果没有打开开关，直接显示空白提示
        if (!FeatureSwitch.isEnabled()) {
            holder.llEmptyView.setVisibility(View.VISIBLE);
        } else {
            // With the switch on, a null customer detail hides the empty block completely.
            CustomerDetail customerDetail = presenter.getCustomerDetail();
            if (customerDetail == null) {
                holder.llEmptyView.setVisibility(View.GONE);
            } else {
                // Counts as an executor when the follower list is not empty.
                boolean isExecuteMan = !CollectionUtils.isEmpty(customerDetail.getCustomerFollower());

                holder.llEmptyView.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) holder.llEmptyView.findViewById(R.id.schedule_empty_icon);
                TextView textView = (TextView) holder.llEmptyView.findViewById(R.id.textView19);
                // There are three outcomes. With no followers, the block shows the no-schedule
                // icon and a 12dp hint-colored message and takes no clicks. With followers and
                // isCustomerDetail, it shows the plus icon and a 16dp red prompt and is clickable.
                // With followers but without isCustomerDetail, it looks like the first case.
                if (!isExecuteMan) {
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.icon_no_schedule);
                    }
                    textView.setText(R.string.zuogeqinfenderen_ganjintianjiaxindericheng);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_hint));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.llEmptyView.setClickable(false);
                } else {
                    if (customerDetail.isCustomerDetail()) {
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.icon_plus);
                        }
                        textView.setText(R.string.xinjianricheng);
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        holder.llEmptyView.setClickable(true);

                    } else {
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.icon_no_schedule);
                        }
                        textView.setText(R.string.zuogeqinfenderen_ganjintianjiaxindericheng);
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_hint));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        holder.llEmptyView.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Replaces the records. Empty input shows netStatusView with the wupipeidegongzuojilu text
     * when emptyShowNetStatus is true, and otherwise shows ll_empty_view. Non-empty input hides
     * both. The progress view is hidden in every branch.
     */
    @Override
    public void showRecords(List<WorkRecord> workRecordList, boolean emptyShowNetStatus) {
        // Cleared before the branch, so every empty case leaves the adapter with no rows.
        workRecords.clear();
        if (CollectionUtils.isEmpty(workRecordList)) {
            if (emptyShowNetStatus) {
                netStatusView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.wupipeidegongzuojilu);
                ll_empty_view.setVisibility(View.GONE);
                suvWorkProgress.setVisibility(View.GONE);
            } else {
                ll_empty_view.setVisibility(View.VISIBLE);
                netStatusView.setVisibility(View.GONE);
                suvWorkProgress.setVisibility(View.GONE);
            }
        } else {
            ll_empty_view.setVisibility(View.GONE);
            netStatusView.setVisibility(View.GONE);
            suvWorkProgress.setVisibility(View.GONE);
            workRecords.addAll(workRecordList);
        }
        adapter.notifyDataSetChanged();
    }

    public void onCustomerLoaded(CustomerDetail customerDetail) {
        // Passes a customer detail to the presenter; the fragment itself keeps no copy.
        presenter.onCustomerLoaded(customerDetail);
    }

    /**
     * Refreshes now if the fragment is resumed; otherwise it sets the flag that onResume checks.
     * Because the flag is a boolean, several events while paused still lead to one refresh.
     */
    private void refreshOnResume() {
        if (isResumed()) {
            presenter.onRefresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void showScheduleFailed() {
        // Shows only the error view in the schedule header. Its NET_ERROR content was set when the
        // holder was built.
        CurrentScheduleViewHolder holder = currentScheduleHolder;
        holder.rvCurrentSchedules.setVisibility(View.GONE);
        holder.suvCurrentSchedule.setVisibility(View.GONE);
        holder.llEmptyView.setVisibility(View.GONE);
        holder.nstStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSeeMoreView(View seeMoreView) {
        seeMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachmentClick(List<WorkRecord.Item> list, int position, View view) {
        presenter.onAttachmentClick(list, position);
    }

    @Override
    public void onImageClick(List<String> images, int position) {
        // Opens the image pager at the tapped position, starting from this fragment; this path
        // does not go through the presenter.
        ImagePagerActivity.start(CustomerWorkRecordFragment.this, 0, images, position);
    }

    /**
     * Routes a record by its type. Type 7 opens CustomerFollowDetailActivity with fields from the
     * record itself. Type 28 opens PhotoMsgsDetailListActivity for its exeScheduleId. Every other
     * type opens the visit detail for that id.
     */
    @Override
    public void showRecord(WorkRecord record) {
        int type = record.getType();
        if (type == 7) {
            openWorkRecordDetail(record);
        } else if (28 == type) {
            // A type 28 record with an empty exeScheduleId does nothing.
            if (!TextUtils.isEmpty(record.getExeScheduleId())) {
                Intent intent = new Intent();
                intent.putExtra("detailId", record.getExeScheduleId());
                ActivityNavigator.startActivity(activity, PhotoMsgsDetailListActivity.class, intent);
            }
        } else {
            VisitNavigator.startVisitDetail(activity, record.getExeScheduleId(), 1, null);
        }
    }

    /**
     * The body text is the content of the first data item in the first content block, or "" when
     * either list is empty. Example: content [{data:[{content:"a"},{content:"b"}]}] gives "a", and
     * content [] gives "".
     */
    private void openWorkRecordDetail(WorkRecord item) {
        List<WorkRecord.WorkItem2> content = item.getContent();
        String text = !CollectionUtils.isEmpty(content) && !CollectionUtils.isEmpty(content.get(0).getData()) ?
                content.get(0).getData().get(0).getContent() : "";
        CustomerFollowDetailActivity.start(activity, item.getTitle(), item.getSubTitle(), text, item.getTime());
    }

    @Override
    public void showSchedule(ScheduleEntity item) {
        VisitNavigator.startVisitDetailForResult(activity, item, null);
    }

    @Override
    public void openScheduleList(String customerAlias, CustomerDetail customerDetail) {
        ScheduleListActivity.start(activity, customerAlias, customerDetail);
    }

    @Override
    public void finishRefresh() {
        rvWorkRecords.setRefreshing(false);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvWorkRecords.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showLoadFailed() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
    }

    @Override
    public void finishLoadMore() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
    }

    @Override
    public void onLoadMore() {
        // Load-more starts only when the footer allows it and the adapter reports at least one
        // item. The footer shows LOADING until finishLoadMore or showLoadFailed sets it to GONE.
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
            presenter.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        workProgressHolder.ivFilter.setEnabled(enabled);
    }

    @Override
    public void setFilterActive(boolean active) {
        // A red filter icon marks an active filter and a gray icon an inactive one.
        if (active) {
            workProgressHolder.ivFilter.setImageResource(R.drawable.filter_red);
        } else {
            workProgressHolder.ivFilter.setImageResource(R.drawable.filter_gray);
        }
    }

    @Override
    public void setFilterVisible(boolean visible) {

    }

    /**
     * This method ends loading by showing netStatusView with the zanwuxiangguanneirong text and
     * emptying the list, so it leaves an empty-result state rather than simply hiding the progress
     * view.
     */
    @Override
    public void hideProgress() {
        ll_empty_view.setVisibility(View.GONE);
        suvWorkProgress.setVisibility(View.GONE);
        netStatusView.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.zanwuxiangguanneirong);
        workRecords.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        netStatusView.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.GONE);
        suvWorkProgress.setVisibility(View.VISIBLE);
        workRecords.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showScheduleLoading() {
        // Shows only the loading view in the schedule header and hides its list, error and empty
        // views.
        CurrentScheduleViewHolder holder = currentScheduleHolder;
        holder.rvCurrentSchedules.setVisibility(View.GONE);
        holder.nstStatus.setVisibility(View.GONE);
        holder.llEmptyView.setVisibility(View.GONE);
        holder.suvCurrentSchedule.setVisibility(View.VISIBLE);
    }

    @Override
    public void openAttachment(String url) {
        // Launching needs an attached activity; without one, the URL is dropped.
        if (activity != null) {
            PluginLauncher.launch(activity, url);
        }
    }

    /**
     * Holds the views of the current-schedule header, which are found in the header container. The
     * constructor sets nstStatus to NET_ERROR, and nothing else here changes it, so showing
     * nstStatus shows the error layout.
     */
    static class CurrentScheduleViewHolder {
        @BindView(R.id.tv_all_schedule)
        TextView tvAllSchedule;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv_current_schedules)
        RecyclerView rvCurrentSchedules;
        @BindView(R.id.ll_empty_view)
        LinearLayout llEmptyView;
        @BindView(R.id.sue_current_schedule)
        ServerUpdatingView suvCurrentSchedule;
        @BindView(R.id.nst_status)
        NetStatusView nstStatus;

        CurrentScheduleViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            nstStatus.setStatus(NetStatusView.Status.NET_ERROR);
        }
    }

    /**
     * Holds the filter button of the work-progress header, which onClick, setFilterEnabled and
     * setFilterActive use.
     */
    static class WorkProgressViewHolder {
        @BindView(R.id.iv_filter)
        ImageView ivFilter;

        WorkProgressViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
