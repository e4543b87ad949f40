/*
 * Shows one project's agenda for the day, a paged and filterable list of work records, and a block
 * of base information about sales stage, contact period, sales forecast and the latest order.
 * onCreate reads the project id, registers on EventBus and fills workTypeMap. onActivityCreated
 * builds both adapters and a ProjectTrackPresenter and starts the schedule and work loads, whose
 * results return through onSchedulesShown, showProjects and appendProjects. updateEmptyState then
 * reconciles the placeholder. The base-info callbacks each call ensureViewStub first, which binds
 * ViewStubHolder to rlBaseInfo and wires its click handlers once. The selected filter label
 * workType is shared by the filter dialog, refreshes, bus events and saved state.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.ScheduleAdapter;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter3;
import com.talnodex.hqcrm.project.presenter.ProjectTrackPresenter;
import com.talnodex.hqcrm.project.repo.entity.ScheduleItem;
import com.talnodex.hqcrm.project.ui.util.StrikeHelper;
import com.talnodex.hqcrm.project.ui.adapter.WorkAdapter;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.log.AppLogger;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DateUtils;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailWorkMsgFragment extends CRMBaseFragment implements RecyclerDataAdapter.OnItemClickListener,
        ProjectDetailPresenter3.ProjectNavigator, ProjectTrackPresenter.ProjectTrackView, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = ProjectDetailWorkMsgFragment.class.getSimpleName();
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.agenda_date)
    TextView agendaDate;
    @BindView(R.id.agenda_title)
    TextView agendaTitle;
    @BindView(R.id.agenda_week)
    TextView agendaWeek;
    @BindView(R.id.worktitle)
    TextView worktitle;
    @BindView(R.id.tv_worktype)
    TextView tvWorktype;
    @BindView(R.id.work_list)
    RecyclerView worklist;
    @BindView(R.id.today_agendas)
    ListView today_agendas;
    @BindView(R.id.query_allagenda)
    TextView queryAllagenda;
    @BindView(R.id.swipe_target)
    NestedScrollView nestedScrollView;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.linebelowworktitle)
    View linebelowworktitle;
    @BindView(R.id.bottom_line)
    View bottomworkline;
    @BindView(R.id.empty_content)
    View emptyContent;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.rl_title)
    RelativeLayout rlBaseInfo;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.cl_agenda)
    ConstraintLayout clAgenda;
    @BindView(R.id.cl_work)
    ConstraintLayout clWork;
    private ScheduleAdapter scheduleAdapter;
    private WorkAdapter workAdapter;
    private ProjectTrackPresenter workPresenter;
    private String projectId;
    /**
     * Maps each filter label shown to the user to the type code passed to loadProjects.
     * LinkedHashMap keeps insertion order, which onWorkTypeClick relies on for the order of the
     * dialog items and for the selected index.
     */
    private LinkedHashMap<String, String> workTypeMap = new LinkedHashMap<>();
    /**
     * Current filter label and key into workTypeMap. It starts as the R.string.quanbu label and is
     * saved and restored under "workRecordKey".
     */
    private String workType = StringResolver.resolve(R.string.quanbu);
    /**
     * Stays null until the first base-info callback runs ensureViewStub. The click handlers and
     * applySaleGuessResult dereference it without a check, so they rely on that callback having
     * run.
     */
    private ViewStubHolder viewStubHolder = null;
    /**
     * Set only by onCostChanged. It chooses which screen the forecast row opens and which extras
     * applySaleGuessResult reads.
     */
    private boolean multiForecast;

    /**
     * Stores the id under "projectid", the key onCreate reads. onCreate calls getArguments()
     * without a null check, so instances must come from here.
     */
    public static ProjectDetailWorkMsgFragment newInstance(String projectId) {
        ProjectDetailWorkMsgFragment fragment = new ProjectDetailWorkMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectid", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "==onCreate startForOrg==");
        projectId = getArguments().getString("projectid");
        // Registration here is paired with unregister in onDestroy. Under this EventBus, onEvent
        // methods run on the posting thread and onEventMainThread methods run on the main thread.
        EventBus.getDefault().register(this);
        // The order of these puts is the order of the filter dialog. The R.string.quanbu label
        // maps to "0".
        workTypeMap.put(StringResolver.resolve(R.string.quanbu), "0");
        workTypeMap.put(StringResolver.resolve(R.string.genjinjilu), "7");
        workTypeMap.put(StringResolver.resolve(R.string.zhuangtaibiangeng), "50");
        workTypeMap.put(getString(R.string.yucebiangeng), "38");
        workTypeMap.put(StringResolver.resolve(R.string.peifang), "44");
        workTypeMap.put(StringResolver.resolve(R.string.baifang), "14");
        workTypeMap.put(StringResolver.resolve(R.string.huiyi), "16");
        workTypeMap.put(StringResolver.resolve(R.string.renwu), "15");
        workTypeMap.put(StringResolver.resolve(R.string.peixun), "17");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills every @BindView field from the inflated tree, so the listeners
        // below find swipeToLoadLayout already set.
        View view = inflater.inflate(R.layout.fragment_projectdetailworkmsg, null);
        ButterKnife.bind(this, view);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the filter before it is shown and used for the first load, so the chosen filter
        // survives recreation.
        if (savedInstanceState != null) {
            workType = savedInstanceState.getString("workRecordKey");
        }
        // The header shows the device's current date and weekday until showTimestamp replaces
        // them.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        agendaDate.setText(ft.format(calendar.getTime()));
        agendaWeek.setText(DateUtils.getZhouNameOf(calendar.getTime()));

        // Starts empty; onSchedulesShown supplies the items.
        scheduleAdapter = new ScheduleAdapter(activity, new ArrayList<ScheduleEntity>());
        today_agendas.setAdapter(scheduleAdapter);
        today_agendas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes the same list that onSchedulesShown passed to setItems.
                VisitNavigator.startVisitDetailForResult(activity, scheduleAdapter.getItems().get(position), null);

            }
        });

        workAdapter = new WorkAdapter(activity);
        worklist.setAdapter(workAdapter);
        worklist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        worklist.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new DividerItemDecoration(activity, 0);
        worklist.addItemDecoration(decoration);
        // The list sits inside the NestedScrollView, so turning off its own nested scrolling lets
        // the outer view scroll it as one page.
        worklist.setNestedScrollingEnabled(false);
        workAdapter.setOnItemClickListener(this);
        tvWorktype.setText(workType);
        // The view is attached before both loads so their callbacks reach this fragment. The
        // schedule load and the work load run as separate requests.
        workPresenter = new ProjectTrackPresenter();
        workPresenter.attachView(this);
        workPresenter.loadSchedules(projectId);
        // The filter label resolves to its code; for example the R.string.genjinjilu label sends
        // "7".
        workPresenter.loadProjects(projectId, workTypeMap.get(workType));
        AppLogger.debug(TAG, "==onActivityCreated end==");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("workRecordKey", workType);
    }

    /**
     * Only event types 3, 9 and 5 act; every other type is ignored. These reload the work list but
     * not the day's schedules.
     */
    public void onEvent(RefreshEvent event) {
        if (event.getType() == 3
                || event.getType() == 9
                || event.getType() == 5) {
            sendRefreshMessage();
            workPresenter.loadProjects(projectId, workTypeMap.get(workType));
        }
    }

    /**
     * Every ScheduleEntity posted on the bus reloads both the schedules and the work list, on the
     * main thread.
     */
    public void onEventMainThread(ScheduleEntity entity) {
        sendRefreshMessage();
        workPresenter.loadSchedules(projectId);
        workPresenter.loadProjects(projectId, workTypeMap.get(workType));
    }

    /**
     * Posts {"index":0} as event type 10 through EventPoster. If the put throws, the error is only
     * logged and the post still goes out, with an empty object.
     */
    private void sendRefreshMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", 0);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        EventPoster.post(10, jsonObject);
    }


    @Override
    public void onDestroy() {
        // Unregistering before super undoes the registration in onCreate; otherwise the bus would
        // keep delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSchedulesShown(List<ScheduleEntity> agendaList) {
        // A null or empty list hides the agenda section. A non-empty list shows it and replaces
        // the adapter's items. Both branches recompute the empty placeholder.
        if (agendaList == null || agendaList.isEmpty()) {
            hideAgendaShowEmpty();
            updateEmptyState();
        } else {
            clAgenda.setVisibility(View.VISIBLE);
            updateEmptyState();
            scheduleAdapter.setItems(agendaList);
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the placeholder only when the work section is not VISIBLE either. updateEmptyState
     * then recomputes it, also taking emptyView into account.
     */
    private void hideAgendaShowEmpty() {
        clAgenda.setVisibility(View.GONE);
        if (clWork.getVisibility() != View.VISIBLE) {
            emptyContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProjects(List<ScheduleItem> schedules, int totalCount) {
        // This callback answers both the first load and a pull refresh, so both indicators are
        // stopped.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A null or empty result clears the old items, so switching to a filter with no records
        // leaves no stale rows.
        if (schedules == null || schedules.isEmpty()) {
            workAdapter.clearItems();
            nestedScrollView.postInvalidate();
        } else {
            workAdapter.setItems(schedules);
        }
        // With no items the divider lines are hidden. The whole section becomes INVISIBLE only
        // under the R.string.quanbu filter; under any other filter clWork keeps its current
        // visibility.
        if (workAdapter.getItemCount() == 0) {
            linebelowworktitle.setVisibility(View.INVISIBLE);
            bottomworkline.setVisibility(View.INVISIBLE);
            if (StringResolver.resolve(R.string.quanbu).equals(workType)) {
                clWork.setVisibility(View.INVISIBLE);
            }
        } else {
            clWork.setVisibility(View.VISIBLE);
            linebelowworktitle.setVisibility(View.VISIBLE);
            bottomworkline.setVisibility(View.VISIBLE);
        }
        updateEmptyState();
        updateLoadMore(totalCount);
    }

    /**
     * The placeholder shows only when the agenda, the work section and emptyView are all not
     * VISIBLE, and INVISIBLE counts as not visible. For example, agenda GONE, clWork INVISIBLE and
     * emptyView GONE give a VISIBLE placeholder.
     */
    private void updateEmptyState() {
        if (clAgenda.getVisibility() == View.VISIBLE || clWork.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE) {
            emptyContent.setVisibility(View.GONE);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Appends a further page. An empty page leaves the items as they are but still recomputes
     * whether load-more stays enabled.
     */
    @Override
    public void appendProjects(List<ScheduleItem> schedules, int totalCount) {
        swipeToLoadLayout.setLoadingMore(false);
        if (schedules == null || schedules.isEmpty()) {
            updateLoadMore(totalCount);
            return;
        }
        // Appending raises getCurrentCount, so updateLoadMore turns load-more off once the list
        // reaches totalCount.
        workAdapter.addItems(schedules);
        updateLoadMore(totalCount);
    }

    /**
     * Load more stays enabled only while getCurrentCount() is below totalCount. For example, 2
     * against 3 enables it and 3 against 3 disables it.
     */
    public void updateLoadMore(int totalCount) {
        if (getCurrentCount() >= totalCount) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void openForm(String definedCode, int formCode, String formTitle) {
        VisitNavigator.startVisitDetail(activity, definedCode, formCode, formTitle);
    }

    /**
     * Opens the follow-up record detail, passing the item's id and type along with this project's
     * id.
     */
    @Override
    public void openFollowRecord(ScheduleItem schedule) {
        Intent intent = new Intent(activity, FollowRecordDetailActivity.class);
        intent.putExtra("PARAM_FOLLOWID", schedule.getId());
        intent.putExtra("PARAM_TYPE", schedule.getType());
        intent.putExtra("PARAM_PROJECTID", projectId);
        startActivity(intent);
    }

    /**
     * Same pattern for a project change detail; the item id is sent under PARAM_DETAILID instead.
     */
    @Override
    public void openProjectChange(ScheduleItem schedule) {
        Intent intent = new Intent(activity, CRMProjectChangesDetail.class);
        intent.putExtra("PARAM_DETAILID", schedule.getId());
        intent.putExtra("PARAM_TYPE", schedule.getType());
        intent.putExtra("PARAM_PROJECTID", projectId);
        startActivity(intent);
    }

    @Override
    public void openOpportunity(ScheduleItem schedule) {
        Intent intent = new Intent(activity, ProjectSaleChangesDetail.class);
        intent.putExtra("PARAM_DETAILID", schedule.getId());
        intent.putExtra("PARAM_PROJECTID", projectId);
        // True only when the sub type is exactly "1"; a null sub type gives false.
        intent.putExtra("param_is_multi", "1".equals(schedule.getSubType()));
        startActivity(intent);
    }

    /**
     * Reads timestamp as epoch milliseconds. A null or non-numeric value throws
     * NumberFormatException, which is logged, and the header keeps its previous date.
     */
    @Override
    public void showTimestamp(String timestamp) {
        try {
            long time = Long.parseLong(timestamp);
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(time);
            agendaDate.setText(ft.format(date));
            agendaWeek.setText(DateUtils.getZhouNameOf(date));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Number of work items loaded so far. updateLoadMore compares it with the server total.
     */
    @Override
    public int getCurrentCount() {
        return workAdapter.getItemCount();
    }

    @OnClick(R.id.query_allagenda)
    public void onAllAgendaClick(View v) {
        Intent intent = new Intent(activity, CRMProjectAllAgendas.class);
        intent.putExtra("PARAM_PROJECTID", projectId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_worktype)
    public void onWorkTypeClick(View v) {
        // The labels are listed in workTypeMap order. The preselected index is the position of the
        // label now shown, or 0 when there is no match; the R.string.baifang label, put sixth,
        // gives 5.
        Set<String> workTypeSet = workTypeMap.keySet();
        final List<String> workTypes = new ArrayList<>(workTypeSet.size());
        workTypes.addAll(workTypeSet);
        int selected = 0;
        for (int i = 0, len = workTypes.size(); i < len; i++) {
            if (workTypes.get(i).equals(tvWorktype.getText().toString())) {
                selected = i;
                break;
            }
        }
        LoadingDialog dialog = LoadingDialog.create(activity);
        dialog.show("", selected, workTypes, new LoadingDialog.OnChartSelectListener() {
            @Override
            public void onSelect(int position) {
                // The label shown, workType and the load are updated together, so later refreshes
                // and load-more use the same filter.
                tvWorktype.setText(workTypes.get(position));
                workType = workTypes.get(position);
                workPresenter.loadProjects(projectId, workTypeMap.get(workTypes.get(position)));
            }
        });
    }

    /**
     * Shows emptyView with whatever icon and message it already has.
     */
    @Override
    public void showNoNetwork() {
        emptyView.setVisibility(View.VISIBLE);
        updateEmptyState();
    }

    /**
     * Shows emptyView with a fixed icon and the R.string.zanwushuju message. While it is shown,
     * the base-info click handlers do nothing.
     */
    @Override
    public void showError(String errorMsg) {
        emptyView.setIcon(R.drawable.empty_crmproject);
        emptyView.setMsg(R.string.zanwushuju);
        emptyView.setVisibility(View.VISIBLE);
        updateEmptyState();
    }

    /**
     * Only hides emptyView. The placeholder changes at the next updateEmptyState call.
     */
    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // Takes the code from the label in tvWorktype. This matches workType because
        // onActivityCreated and the filter dialog set both together.
        workPresenter.loadMoreProjects(projectId, workTypeMap.get(tvWorktype.getText().toString()));
    }


    @Override
    public void onItemClick(int position) {
        // The presenter receives the tapped item and decides what to do with it.
        ScheduleItem item = workAdapter.getItem(position);
        workPresenter.dispatchItem(item);
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is stopped later, in showProjects.
        workPresenter.loadSchedules(projectId);
        workPresenter.loadProjects(projectId, workTypeMap.get(workType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1005 for request 10005 posts the refresh message and reloads only the schedules.
        if (requestCode == 10005 && resultCode == 1005) {
            sendRefreshMessage();
            workPresenter.loadSchedules(projectId);
        }
        // Request 111 is the one both forecast screens are started with in bindSaleGuessClick.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            applySaleGuessResult(data);
        }
    }

    /**
     * In multi-forecast mode only the total is updated, from "params_total_money". Otherwise
     * "payTime" is parsed as epoch milliseconds for the date and "totalMoney" sets the total. A
     * bad pay time leaves the old date while the total still changes.
     */
    private void applySaleGuessResult(Intent data) {
        if (multiForecast) {
            viewStubHolder.saleguess_content.setText(data.getStringExtra("params_total_money"));
        } else {
            try {
                long payTime = Long.parseLong(data.getStringExtra("payTime"));
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(payTime);
                viewStubHolder.saleguess_time.setText(ft.format(date));
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
            viewStubHolder.saleguess_content.setText(data.getStringExtra("totalMoney"));
        }
    }

    /**
     * Casts the host, so the hosting activity must be a ProjectDetailActivity or these calls throw
     * ClassCastException.
     */
    public ProjectDetailActivity getProjectActivity() {
        return (ProjectDetailActivity) activity;
    }

    public ProjectDetailPresenter3 getProjectDetailPresenter() {
        return ((ProjectDetailActivity) activity).getPresenter();
    }

    /**
     * The null check binds the holder and attaches the four click handlers only once. Every
     * base-info callback calls this first, so those callbacks may arrive in any order.
     */
    private void ensureViewStub() {
        if (viewStubHolder == null) {
            viewStubHolder = new ViewStubHolder(rlBaseInfo);
            bindSaleGuessClick();
            bindContactPeriodClick();
            bindSalesStageClick();
            bindLidanListener();
        }
    }

    /**
     * Opens the order list for this project, unless emptyView is on screen.
     */
    private void bindLidanListener() {
        viewStubHolder.ll_lidan.findViewById(R.id.tv_lidanmore).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!emptyView.isShown()) {
                    Intent it = new Intent(activity, ProjectSaleOrderListActivity.class);
                    it.putExtra("PARAM_PROJECTID", projectId);
                    startActivity(it);
                }
            }
        });

    }

    /**
     * The row reacts only when the project is open, its arrow is shown and emptyView is not. The
     * dialog lists the listSettings values in order and preselects the last entry equal to the
     * current text, or entry 0. When the current value is the last entry the click does nothing;
     * with four entries and the fourth current, index 3 equals count - 1.
     */
    private void bindContactPeriodClick() {
        viewStubHolder.ll_baseinfo.findViewById(R.id.rl_contactperiod)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!getProjectActivity().isProjectClosed()
                                && viewStubHolder.iv_contactperiod.isShown()
                                && !emptyView.isShown()) {
                            List<ConfigItem> listSettings = getProjectDetailPresenter().getListSettings().getValues();
                            int count = listSettings.size();
                            final List<String> items = new ArrayList<>(count);
                            int index = 0;
                            for (int i = 0; i < count; i++) {
                                ConfigItem item = listSettings.get(i);
                                items.add(item.getValue());
                                if (viewStubHolder.contactinfo_content.getText().toString().equals(item.getValue())) {
                                    index = i;
                                }
                            }
                            if (index == count - 1) {
                                return;
                            }
                            LoadingDialog dialog = LoadingDialog.create(activity);

                            LoadingDialog.OnChartSelectListener selectListener = new LoadingDialog.OnChartSelectListener() {
                                @Override
                                public void onSelect(int position) {
                                    // position indexes both items and listSettings, which share
                                    // their order, so the saved key and value match the label
                                    // shown.
                                    viewStubHolder.contactinfo_content.setText(items.get(position));
                                    ConfigItem realItem = listSettings.get(position);
                                    getProjectDetailPresenter().saveFieldWithKey(projectId, realItem.getKey(), realItem.getValue());
                                }
                            };
                            // The last position is passed together with the
                            // R.string.shenbaohuikuanhouzidongbian text.
                            dialog.show("", index, items, selectListener, StringResolver.resolve(R.string.shenbaohuikuanhouzidongbian), new int[]{count - 1});

                        }
                    }
                });
        // The row's visibility follows the "M_SALES_CONTACT" permission, checked only once, when
        // the holder is first bound.
        boolean hasContactPermission = AuthorityManager.getInstance().hasPermission("M_SALES_CONTACT");
        if (hasContactPermission) {
            viewStubHolder.ll_baseinfo.findViewById(R.id.rl_contactperiod).setVisibility(View.VISIBLE);
        } else {
            viewStubHolder.ll_baseinfo.findViewById(R.id.rl_contactperiod).setVisibility(View.GONE);

        }
    }

    /**
     * Same rules as the contact period row, using detailSettings and the imageView2 arrow. A final
     * stage, or a current stage that is the last entry, opens no dialog.
     */
    private void bindSalesStageClick() {
        viewStubHolder.ll_baseinfo.findViewById(R.id.rl_salestage)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!getProjectActivity().isProjectClosed()
                                && viewStubHolder.imageView2.isShown()
                                && !emptyView.isShown()) {
                            List<ConfigItem> detailSettings = getProjectDetailPresenter().getDetailSettings().getValues();
                            int count = detailSettings.size();
                            final List<String> items = new ArrayList<>(count);
                            int index = 0;
                            for (int i = 0; i < count; i++) {
                                ConfigItem item = detailSettings.get(i);
                                items.add(item.getValue());
                                if (viewStubHolder.salesstage_content
                                        .getText().toString().equals(item.getValue())) {
                                    index = i;
                                }

                            }
                            if (index == count - 1) {
                                return;
                            }
                            LoadingDialog dialog = LoadingDialog.create(activity);
                            LoadingDialog.OnChartSelectListener selectListener =
                                    new LoadingDialog.OnChartSelectListener() {
                                        @Override
                                        public void onSelect(int position) {
                                            viewStubHolder.salesstage_content.setText(items.get(position));
                                            // A stage the user picks is shown without
                                            // strike-through, whatever style the previous stage
                                            // had.
                                            StrikeHelper.getInstance().applyStrike(viewStubHolder.salesstage_content, 0);

                                            ConfigItem realItem = detailSettings.get(position);
                                            getProjectDetailPresenter().saveFieldValue(projectId, realItem.getKey(), realItem.getValue());
                                        }
                                    };
                            dialog.show("", index, items,
                                    selectListener, StringResolver.resolve(R.string.shenbaohuikuanhouzidongbian), new int[]{count - 1});

                        }
                    }
                });
    }

    /**
     * Requires the forecast arrow shown and no emptyView. In multi-forecast mode the detail screen
     * opens even for a closed project and receives the closed flag. Otherwise the single forecast
     * editor opens only for an open project. Both use request 111.
     */
    private void bindSaleGuessClick() {
        viewStubHolder.ll_baseinfo.findViewById(R.id.rl_guess)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (viewStubHolder.iv_saleguess.isShown() && !emptyView.isShown()) {
                            boolean projectClosed = getProjectActivity().isProjectClosed();
                            boolean feature = multiForecast;
                            if (feature) {
                                MultiforecastDetailActivity.start(ProjectDetailWorkMsgFragment.this, 111, projectId, projectClosed);
                            } else if (!projectClosed) {
                                Intent it = new Intent(activity, ProjectForceCastActivity.class);
                                it.putExtra("PARAM_PROJECTID", projectId);
                                it.putExtra("PARAM_PROJECTNAME", getProjectActivity().getProjectName());
                                activity.startActivityForResult(it, 111);
                            }
                        }
                    }
                });

    }

    /**
     * A null item is ignored. The strike style follows the item's deleted flag, and the text is
     * its value.
     */
    @Override
    public void onSalesStageChanged(ConfigItem item) {
        if (item == null) return;
        ensureViewStub();
        StrikeHelper.getInstance().applyStrike(viewStubHolder.salesstage_content, item.getDeletedFlag());
        viewStubHolder.salesstage_content.setText(item.getValue());

    }

    @Override
    public void onSettingPicked(ConfigItem item) {
        if (item == null) return;
        ensureViewStub();
        StrikeHelper.getInstance().applyStrike(viewStubHolder.contactinfo_content, item.getDeletedFlag());
        viewStubHolder.contactinfo_content.setText(item.getValue());
    }

    /**
     * A non-empty "hqcrm_entsalesfunnelname" local setting replaces the label given by the caller.
     */
    @Override
    public void onNameChanged(String name) {
        ensureViewStub();
        String setting = new LocalSettingsStore().getSetting("hqcrm_entsalesfunnelname");
        if (!TextUtils.isEmpty(setting)) {
            viewStubHolder.salesstageLabel.setText(setting);
        } else {
            viewStubHolder.salesstageLabel.setText(name);
        }
    }

    /**
     * Stores the forecast mode that later forecast clicks and result handling read, then shows the
     * date and total.
     */
    @Override
    public void onCostChanged(boolean multiForecast, String costTime, String costTitle) {
        ensureViewStub();
        this.multiForecast = multiForecast;
        viewStubHolder.saleguess_time.setText(costTime);
        viewStubHolder.saleguess_content.setText(costTitle);
    }

    /**
     * A non-empty "hqcrm_contactperiodsname" local setting replaces the label given by the caller.
     */
    @Override
    public void onContactPeriodNameChanged(String name) {
        ensureViewStub();
        String setting = new LocalSettingsStore().getSetting("hqcrm_contactperiodsname");
        if (!TextUtils.isEmpty(setting)) {
            viewStubHolder.contactinfoLabel.setText(setting);
        } else {
            viewStubHolder.contactinfoLabel.setText(name);
        }
    }

    /**
     * Shows the latest order row. The field name gets a trailing colon, so "X" is shown as "X:".
     */
    @Override
    public void onFieldChanged(String saleTime, String fieldName, String fieldValue) {
        ensureViewStub();
        viewStubHolder.ll_lidan.setVisibility(View.VISIBLE);
        viewStubHolder.tv_newtimelidan.setText(saleTime);
        viewStubHolder.tv_lidanfrom.setText(fieldName + ":");
        viewStubHolder.tv_lidancontent.setText(fieldValue);
    }

    /**
     * Hides the latest order row; onFieldChanged shows it again.
     */
    @Override
    public void onCleared() {
        ensureViewStub();
        viewStubHolder.ll_lidan.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(boolean multiForecast) {


    }

    @Override
    public void onFlagChanged(boolean isManager) {
        ensureViewStub();
        // The final sales stage hides all three arrows and takes precedence over the manager flag.
        // Hiding an arrow also blocks its row's click, because the handlers check isShown().
        if (isFinalSalesStage()) {
            viewStubHolder.imageView2.setVisibility(View.INVISIBLE);
            viewStubHolder.iv_contactperiod.setVisibility(View.INVISIBLE);
            viewStubHolder.iv_saleguess.setVisibility(View.INVISIBLE);
        } else if (isManager) {
            viewStubHolder.imageView2.setVisibility(View.VISIBLE);
            viewStubHolder.iv_contactperiod.setVisibility(View.VISIBLE);
            viewStubHolder.iv_saleguess.setVisibility(View.VISIBLE);
        } else {
            viewStubHolder.iv_saleguess.setVisibility(View.INVISIBLE);
            viewStubHolder.imageView2.setVisibility(View.INVISIBLE);
            viewStubHolder.iv_contactperiod.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the last entry whose key equals the activity's current sales stage, defaulting to
     * index 0, and reports whether that entry is the last one. With five entries and the stage
     * matching the fifth, 4 equals 4 gives true. An empty list gives 0 against -1, false.
     * getSalesStage must be non-null whenever entries exist.
     */
    private boolean isFinalSalesStage() {

        List<ConfigItem> detailSettings = getProjectDetailPresenter().getDetailSettings().getValues();
        int finalStage = detailSettings.size();
        int current = 0;
        for (int i = 0; i < finalStage; i++) {
            ConfigItem configItem = detailSettings.get(i);
            if (getProjectActivity().getSalesStage().equals(configItem.getKey())) {
                current = i;
            }
        }
        return current == finalStage - 1;

    }


    /**
     * Holds the base-info views found under rlBaseInfo. The constructor's bind goes through the
     * generated binding, which throws if any of these ids is missing from that tree.
     */
    public static class ViewStubHolder {
        @BindView(R.id.ll_baseinfo)
        LinearLayout ll_baseinfo;
        @BindView(R.id.salesstage_content)
        TextView salesstage_content;
        @BindView(R.id.contactinfo_content)
        TextView contactinfo_content;
        @BindView(R.id.saleguess_content)
        TextView saleguess_content;
        @BindView(R.id.saleguess_time)
        TextView saleguess_time;
        @BindView(R.id.salesstage_label)
        TextView salesstageLabel;
        @BindView(R.id.imageView2)
        ImageView imageView2;
        @BindView(R.id.contactinfo_label)
        TextView contactinfoLabel;
        @BindView(R.id.rl_salestage)
        RelativeLayout rl_salestage;
        @BindView(R.id.rl_contactperiod)
        RelativeLayout rl_contactperiod;
        @BindView(R.id.iv_contactperiod)
        ImageView iv_contactperiod;
        @BindView(R.id.iv_saleguess)
        ImageView iv_saleguess;
        @BindView(R.id.ll_lidan)
        LinearLayout ll_lidan;

        @BindView(R.id.tv_newtimelidan)
        TextView tv_newtimelidan;
        @BindView(R.id.tv_lidanfrom)
        TextView tv_lidanfrom;
        @BindView(R.id.tv_lidancontent)
        TextView tv_lidancontent;

        public ViewStubHolder(View inflate) {
            ButterKnife.bind(this, inflate);
        }
    }
}
