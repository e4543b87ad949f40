/*
 * Shows a paged, pull-to-refresh list of projects under a chart header, with a sort pop menu and a
 * row of removable filter chips, and serves as the view for ProjectListPresenter2. onCreate reads
 * the arguments, registers on EventBus and attaches the presenter; onActivityCreated builds the
 * views and starts a refresh, and onRefresh and onLoadMore ask the presenter for data. The
 * presenter answers through showFirstPage, showPage, showNextPage and the error callbacks.
 * filtersMap is the shared filter state: the presenter reads it through getFilterMap, chip clicks
 * and the filter screen change it, and refreshFilterList draws it. sortValues holds one index into
 * menuItems, and getOrderType turns that index into the sort code the presenter sends.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.presenter.ProjectListPresenter2;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectListItem;
import com.talnodex.hqcrm.project.ui.adapter.ChartAndProjectAdapter;
import com.talnodex.hqcrm.project.ui.adapter.ProjectMainPageFiltersAdapter;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DensityUtils;
import com.talnodex.log.AppLogger;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five callback interfaces (filter results, presenter view, pull refresh, load more and
 * pop menu selection), and each callback reads or changes the shared fields below.
 */
public class ProjectListFragment extends CRMBaseFragment implements FilterListener, ProjectListPresenter2.ProjectListView, OnRefreshListener, OnLoadMoreListener, PopMenuSelectListener {

    private static final String logTag = ProjectListFragment.class.getSimpleName();
    /**
     * ButterKnife fills these views in onCreateView, so they stay null until then, and any code
     * that touches them must run after that call.
     */
    @BindView(R.id.swipe_refresh_header)
    ProjectNumSwipeRefreshHeader swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView project_list;
    @BindView(R.id.filter_shaixuan)
    TextView filterShaixuan;
    @BindView(R.id.arrow_shaixuan)
    ImageView arrowShaixuan;
    @BindView(R.id.filters_list)
    RecyclerView filters_list;
    @BindView(R.id.filters_list_line)
    View filters_list_line;
    @BindView(R.id.filter_sort)
    TextView filter_sort;
    @BindView(R.id.arrow_sort)
    ImageView arrow_sort;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.sort_zhezhao)
    View sort_zhezhao;
    /**
     * Reloads after a filter change, an event, a chip removal or a retry all go through
     * setRefreshing(true) on this layout, and onRefresh is the refresh callback registered on it.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Holds the chart row, which has view type 0, and the project rows; its item count is compared
     * with the server total to decide whether more pages exist.
     */
    private ChartAndProjectAdapter chartAdapter;
    private ProjectMainPageFiltersAdapter filtersAdapter;
    /**
     * The seven sort options built in setupSortMenu; a list position here is not the same as the
     * option's code.
     */
    private ArrayList<MenuItem> menuItems;
    /**
     * Always holds exactly one element, the list position of the current sort in menuItems; it is
     * a list because showSortMenu passes it as the selected indexes.
     */
    private ArrayList<Integer> sortValues;
    private ProjectListPresenter2 presenter;
    /**
     * Keyed by Integer filter type, and the value's shape depends on the key: 4 holds a list of
     * two amount strings, 8 a map whose "select" list holds uids, 6 a list of MenuItem, 7 a JSON
     * array string of products, 5, 13 and 11 maps with timestamps and checkedIndex, and any other
     * key a list of ListFilterData2.ListItem. It may be null until onFilterClick creates it.
     */
    private HashMap filtersMap = null;
    /**
     * Its name, when non-empty, labels the sort option with code "5".
     */
    private ConfigGroup saleStage;
    /**
     * Passed to the chart tabs in showSettingsResult.
     */
    private ConfigGroup saleStageInfo;
    /**
     * Non-null only while a sort menu is open; dismissSortMenu sets it back to null.
     */
    private PopMenuFragment popMenuFragment;

    /**
     * Defaults to 1; it is sent as subOrSelf + 1 for the crm type and the search screen, and it
     * also forms part of the area choose key.
     */
    private int subOrSelf = 1;
    /**
     * Last total reported by the server; it is saved across recreation and shown in the refresh
     * header.
     */
    private int projectTotalCount;
    private CommonFilterLauncher commonFilterHelper;
    private boolean hasUid = false;
    private String uid;

    /**
     * Stores subOrSelf under "PARAMS_SUBORSELF", which onCreate reads back with a default of 1.
     */
    public static ProjectListFragment newInstance(int subOrSelf) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putInt("PARAMS_SUBORSELF", subOrSelf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores uid under "PARAMS_UID"; onCreate passes a non-empty uid to the presenter as its
     * search keyword.
     */
    public static ProjectListFragment newInstanceWithUid(int subOrSelf, String uid) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putInt("PARAMS_SUBORSELF", subOrSelf);
        args.putString("PARAMS_UID", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by EventBus for each posted RefreshEvent. The listed types start a reload, with the
     * last known total shown in the header.
     */
    public void onEvent(final RefreshEvent event) {
        // After sorting, the array is {0,1,2,5,6,8,15}; for example, type 6 is found at index 4,
        // while type 3 gives a negative insertion point and so no reload.
        final int[] types = {0, 1, 5, 6, 8, 2, 15};
        // binarySearch needs a sorted array
        Arrays.sort(types);
        if (Arrays.binarySearch(types, event.getType()) >= 0) {
            swipeRefreshHeader.setProjectNum(projectTotalCount);
            swipeToLoadLayout.setRefreshing(true);
        } else if (7 == event.getType()) {
            JSONObject data = event.getData();
            data.optInt("belongs");
            data.optInt("position");
        }
    }

    /**
     * Order matters here: the arguments are read before the presenter exists so that the uid
     * keyword can be set before attach, and the presenter must be attached before its filter cache
     * is read.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subOrSelf = bundle.getInt("PARAMS_SUBORSELF", 1);
            if (bundle.containsKey("PARAMS_UID")) {
                uid = bundle.getString("PARAMS_UID");
                hasUid = true;
            }
        }
        if (savedInstanceState != null) {
            // Only the total is restored here; the saved filtersMap is restored later, in
            // onActivityCreated.
            projectTotalCount = savedInstanceState.getInt("projectTotalCount", 0);
        }
        // Paired with unregister in onDestroy; without that call the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this);
        commonFilterHelper = new CommonFilterLauncher();
        presenter = new ProjectListPresenter2();
        if (!TextUtils.isEmpty(uid)) {
            presenter.setSearchKeyword(uid);
        }
        presenter.attach(this);
        // The cache may be null, in which case onFilterClick creates an empty map on first use.
        filtersMap = (HashMap) presenter.getFilterCache();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_projectlistfragment, null);
        // Binding must happen before any @BindView field is used, which includes everything in
        // onActivityCreated.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * The listeners are registered before setRefreshing(true) so that the first refresh reaches
     * onRefresh and loads data.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved map replaces the presenter cache assigned in onCreate.
            filtersMap = (HashMap) savedInstanceState.getSerializable("filtersMap");
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        setupViews(savedInstanceState);
        swipeRefreshHeader.setProjectNum(projectTotalCount);
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        // The bus and the presenter are released here, the counterparts of register and attach in
        // onCreate.
        EventBus.getDefault().unregister(this);
        presenter.detach();
        super.onDestroy();
    }

    /**
     * onStart and onStop notify the presenter on each visibility change, separately from attach
     * and detach.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.onViewReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onViewDestroyed();
    }

    /**
     * Relies on setupViews having created chartAdapter and sortValues. The "sortValue",
     * "projectTotalCount" and "filtersMap" keys are read back in setupSortMenu, onCreate and
     * onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chartText", chartAdapter.getSelectedIndex());
        outState.putInt("sortValue", sortValues.get(0));
        outState.putInt("projectTotalCount", projectTotalCount);
        outState.putSerializable("filtersMap", filtersMap);
    }

    /**
     * Sale stages must be loaded before setupSortMenu, which uses saleStage to name one of the
     * sort options.
     */
    private void setupViews(Bundle savedInstanceState) {
        loadSaleStages(savedInstanceState);
        setupFiltersList(savedInstanceState);
        setupProjectList(savedInstanceState);
        setupSortMenu(savedInstanceState);
    }

    /**
     * Chips are laid out horizontally; tapping a chip removes the filter it stands for, and a
     * restored map is drawn right away.
     */
    private void setupFiltersList(Bundle savedInstanceState) {
        //筛选列表
        filtersAdapter = new ProjectMainPageFiltersAdapter(context);
        filters_list.setAdapter(filtersAdapter);
        filters_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Spacing of 10 dp, drawn in white between the chips.
        filters_list.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtils.dpToPx(context, 10), Color.WHITE));
        filtersAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProjectMainPageFiltersAdapter.FilterItem item = filtersAdapter.getItem(position);
                removeFilter(item);
            }
        });

        if (filtersMap != null && filtersMap.size() > 0) {
            refreshFilterList();
        }
    }

    /**
     * The chip's count carries the filter type key it was built with, and each type undoes the
     * filter in the same storage shape that the refreshFilterList helpers read. Afterwards the
     * chips are redrawn and a reload starts, so the presenter sees the changed map.
     */
    private void removeFilter(ProjectMainPageFiltersAdapter.FilterItem item) {
        int index = item.getCount();

        switch (index) { // types
            case 4:
                // The key stays in the map with a null value, and addAmountFilters skips a null
                // value.
                filtersMap.put(index, null);
                break;
            case 8:
                // The nested uid list is changed in place, so the map the presenter reads sees the
                // removal.
                HashMap hashMap = (HashMap) filtersMap.get(index);
                if (hashMap != null) {
                    ArrayList<String> select = (ArrayList<String>) hashMap.get("select");
                    select.remove(item.getCode());
                }
                break;
            case 6:
                ArrayList<MenuItem> arrayList = (ArrayList<MenuItem>) filtersMap.get(index);
                if (arrayList != null) {
                    for (MenuItem menuItem : arrayList) {
                        if (menuItem.getCode().equals(item.getCode())) {
                            // Breaking right after the removal stops the for-each loop from
                            // continuing over a list it has just changed.
                            arrayList.remove(menuItem);
                            break;
                        }
                    }
                }
                break;
            case 7:
                String s = (String) filtersMap.get(index);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        JSONArray jsonArray1 = new JSONArray();
                        // The loop runs backwards, so the kept products come out reversed:
                        // removing B from [A,B,C] stores [C,A].
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (!item.getCode().equals(jsonObject.optString("productCode"))) {
                                jsonArray1.put(jsonObject);
                            }
                        }
                        filtersMap.put(index, jsonArray1.toString());
                    } catch (JSONException e) {
                        // If the stored string doesn't parse, it is logged and left unchanged.
                        AppLogger.error(logTag, e.getMessage(), e);
                    }
                }
                break;
            case 5:
                // Removing the whole entry makes addFilterLabel find null for this key and add no
                // chip.
                filtersMap.remove(5);
                break;
            case 13:
                filtersMap.remove(13);
                break;
            case 11:
                filtersMap.remove(11);
                break;
            default:
                // Any other key is treated as a ListItem list, which matches the keys that
                // refreshFilterList passes to addCheckedFilters.
                ArrayList<ListFilterData2.ListItem> list = (ArrayList<ListFilterData2.ListItem>) filtersMap.get(index);
                if (list != null) {
                    for (ListFilterData2.ListItem listItem : list) {
                        if (listItem.code.equals(item.getCode())) {
                            list.remove(listItem);
                            break;
                        }
                    }
                }
                break;
        }

        // The chips are redrawn before the refresh starts.
        refreshFilterList();
        swipeRefreshHeader.setProjectNum(projectTotalCount);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * The adapter gets subOrSelf. Tapping a row of view type 0 (the chart) does nothing, and any
     * other row opens ProjectDetailActivity with that project's id.
     */
    private void setupProjectList(Bundle savedInstanceState) {
        chartAdapter = new ChartAndProjectAdapter(context, this, subOrSelf);
        project_list.setAdapter(chartAdapter);
        project_list.setItemAnimator(new DefaultItemAnimator());
        project_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = (DividerItemDecoration) DividerItemDecoration.create(getContext());
        itemDecoration.setSize(20, 0);
        project_list.addItemDecoration(itemDecoration);
        chartAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (chartAdapter.getItemViewType(position) != 0) {
                    ProjectListItem item = chartAdapter.getItem(position);
                    ProjectInfo projectEntity = item.getProjectEntity();

                    Intent intent = new Intent(context, ProjectDetailActivity.class);
                    intent.putExtra("PARAM_PROJECTID", projectEntity.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads the default sales funnel and contact periods from a fresh SettingsCache each time the
     * views are set up.
     */
    private void loadSaleStages(Bundle savedInstanceState) {
        SettingsCache cache = new SettingsCache();
        saleStage = cache.loadDefaultSalesFunnel();
        saleStageInfo = cache.loadDefaultContactPeriods();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Codes don't follow list order: positions 0 to 6 carry codes "1","2","7","3","4","5","6", so
     * position 2 maps to code "7". sortValues stores the position, not the code.
     */
    private void setupSortMenu(Bundle savedInstanceState) {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.zuixindongtai), "1", null));
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.zuixinlidan), "2", null));
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.changshijianweigenjin), "7", null));
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.xiangmujine), "3", null));
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.mingchengpaixu), "4", null));
        menuItems.add(new MenuItem(false, saleStage == null || TextUtils.isEmpty(saleStage.getName()) ? StringResolver.getString(R.string.xiaoshoujieduan) : saleStage.getName(), "5", null));
        menuItems.add(new MenuItem(false, StringResolver.getString(R.string.chuangjianshijian), "6", null));

        sortValues = new ArrayList<>();
        // A restored position also restores the label; on a fresh start the label from the layout
        // stays, and position 0 (code "1") is used.
        if (savedInstanceState != null) {
            sortValues.add(savedInstanceState.getInt("sortValue"));
            filter_sort.setText(menuItems.get(sortValues.get(0)).getName());
        } else {
            sortValues.add(0); // 默认最新动态
        }
    }

    @OnClick(R.id.empty_view)
    public void onEmptyViewClick(final View view) {
        // Retries by hiding the empty view and starting a refresh. Nothing happens when the view
        // isn't shown or while the layout refreshes or loads more.
        if (emptyView.isShown() && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            emptyView.setVisibility(View.GONE);
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * Highlights the sort label, then opens the menu with tag "state" and type 1; onSortSelected
     * acts only on type 1.
     */
    @OnClick(R.id.filter_sort)
    public void onSortClick(View view) {
        setSortArrowState(filter_sort, arrow_sort, true);
        showSortMenu(menuItems, 1, null, "state", sortValues, 1);
    }

    /**
     * The presenter receives a non-null map and answers through showFilterItems.
     */
    @OnClick(R.id.filter_shaixuan)
    public void onFilterClick(View view) {
        if (filtersMap == null) {
            filtersMap = new HashMap();
        }
        presenter.loadFilterOptions(filtersMap);
    }

    /**
     * The area key is "crmproject_" plus subOrSelf, for example "crmproject_1". The helper starts
     * the filter screen, and its result comes back through onActivityResult, which passes it to
     * the same helper.
     */
    @Override
    public void showFilterItems(List<FilterData> listData) {
        AreaChooseActivity.setCurrentKey("crmproject_" + subOrSelf);
        commonFilterHelper.bindFragment(this, listData, "crmproject");
        commonFilterHelper.start();
    }

    /**
     * Returns the live map rather than a copy, so the presenter reads whatever the chips or the
     * filter screen last changed; it can be null.
     */
    @Override
    public Map getFilterMap() {
        return filtersMap;
    }

    /**
     * Stops the load-more spinner first. Load more stays on while fewer items are held than the
     * total: 20 of 45 keeps it on, and 45 of 45 turns it off. An empty page turns it off and shows
     * the empty message.
     */
    @Override
    public void showNextPage(List<ProjectListItem> itemList, int totalCount) {
        swipeToLoadLayout.setLoadingMore(false);
        if (itemList == null || itemList.isEmpty()) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            showEmptyMessage(ProjectNameLabels.translate(StringResolver.getString(R.string.zanwuxiangmu)));
        } else {
            chartAdapter.appendData(itemList);
            if (getCurrentCount() >= totalCount) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void showSettingsResult(boolean strategyFunnel, boolean strategyPace) {
        chartAdapter.updateTabs(strategyFunnel, strategyPace, saleStageInfo);
    }

    /**
     * The presenter and the three page callbacks use this count against the server total.
     */
    @Override
    public int getCurrentCount() {
        return chartAdapter.getItemCount();
    }

    /**
     * Works like showFirstPage, but with setData and no chart refresh, and an empty result leaves
     * projectTotalCount unchanged instead of setting it to zero.
     */
    @Override
    public void showPage(List<ProjectListItem> itemList, int totalCount) {
        swipeToLoadLayout.setRefreshing(false);
        if (itemList == null || itemList.isEmpty()) {
            chartAdapter.setData(itemList);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            showEmptyMessage(ProjectNameLabels.translate(StringResolver.getString(R.string.zanwuxiangmu)));
        } else {
            projectTotalCount = totalCount;
            swipeRefreshHeader.setProjectNum(projectTotalCount);
            chartAdapter.setData(itemList);
            if (getCurrentCount() >= totalCount) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Stops the refresh, turns load more off, shows the network empty view and shows a short toast
     * built from the translated project label.
     */
    @Override
    public void showNetworkError() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setIcon(R.drawable.empty_net);
        emptyView.setMsg(R.string.fuwuqilianjieshibai);
        Toast toast=Toast.makeText(context, StringResolver.getString(R.string.buss_opp_get_error_tips, new Object[]{ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu))}), Toast.LENGTH_SHORT);
        if (toast instanceof Toast){
            VdsAgent.showToast(toast);
        }else {
            toast.show();
        }
    }

    /**
     * Sets the project empty icon and the message before making the view visible.
     */
    public void showEmptyMessage(String msg) {
        emptyView.setIcon(R.drawable.empty_crmproject);
        emptyView.setMsg(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends subOrSelf + 1, the same value getCrmType returns, and the uid field, which is null
     * when no uid was given.
     */
    @OnClick(R.id.filter_search)
    public void onFilterSearchClick(View view) {
        Intent intent = new Intent(context, ProjectSearchActivity.class);
        intent.putExtra("PARAM_SUBORSELF", subOrSelf + 1);
        intent.putExtra("PARAM_UID", uid);
        context.startActivity(intent);
    }

    /**
     * Tapping the mask behind the menu closes it.
     */
    @OnClick(R.id.sort_zhezhao)
    public void onSortZhezhaoClick(View view) {
        dismissSortMenu();
    }

    /**
     * When show is true, the label turns main red with an up arrow; when false, it goes back to
     * the normal tab color with a down arrow.
     */
    private void setSortArrowState(TextView filterSort, ImageView arrowSort, boolean show) {
        if (show) {
            filterSort.setTextColor(getContext().getResources().getColor(R.color.main_red));
            arrowSort.setImageResource(R.drawable.public_icon_redup);
        } else {
            filterSort.setTextColor(getContext().getResources().getColor(R.color.tab_bar_text_normal));
            arrowSort.setImageResource(R.drawable.temp_down);
        }
    }

    /**
     * If the open menu's title equals tag, the call closes it, so a second tap toggles it off;
     * otherwise any open menu is dismissed and a new one is placed in R.id.popFragment with the
     * mask visible.
     */
    private void showSortMenu(ArrayList<MenuItem> items, int style, SparseArray<Integer> iconResArray, String tag, ArrayList<Integer> selectedPosition, int type) {
        if (popMenuFragment != null && tag.equals(popMenuFragment.getTitle())) {
            dismissSortMenu();
        } else {
            if (popMenuFragment != null) {
                dismissSortMenu();
            }

            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            if (popMenuFragment != null) {
                trans.remove(popMenuFragment);
                popMenuFragment = null;
            }
            popMenuFragment = PopMenuFragment.getInstance();
            popMenuFragment.setMenuData(items,
                    style,
                    iconResArray,
                    tag,
                    type);
            if (selectedPosition == null) {
                popMenuFragment.setSelectedIndexes((ArrayList<Integer>) null);
            } else {
                popMenuFragment.setSelectedIndexes(selectedPosition);
            }
            popMenuFragment.setSelectListener(this);
            // commitAllowingStateLoss lets the transaction run even after the state is saved, at
            // the price of the change possibly being lost on restore.
            trans.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            sort_zhezhao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when a menu was open. The view checks make the arrow reset harmless when
     * the bindings are null.
     */
    private boolean dismissSortMenu() {
        boolean hasMenu = false;
        if ((filter_sort != null) && (arrow_sort != null)) {
            setSortArrowState(filter_sort, arrow_sort, false);
        }
        if (popMenuFragment != null) {
            getChildFragmentManager().beginTransaction().remove(popMenuFragment).commitAllowingStateLoss();
            if (sort_zhezhao != null) {
                sort_zhezhao.setVisibility(View.GONE);
            }
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            hasMenu = true;
        }
        return hasMenu;
    }

    /**
     * For type 1 menus, element 0 is the shown name and element 1 the code, which is mapped back
     * to its list position; for example, code "7" gives position 2. An unknown code keeps the old
     * position, but the label still changes. reloadFirstPage then reads the new order through
     * getOrderType.
     */
    @Override
    public void onSortSelected(List menuItemList, String s, int menuIndex) {
        dismissSortMenu();
        if (menuIndex == 1) {
            String name = menuItemList.get(0).toString();
            String tag = menuItemList.get(1).toString();
            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i).getCode().equals(tag)) {
                    sortValues.set(0, i);
                    break;
                }
            }
            filter_sort.setText(name);
            presenter.reloadFirstPage();
        }
    }

    @Override
    public void onSelectionCleared(List<Integer> list, int i) {

    }

    /**
     * Turns the stored position into the option's code: position 0 gives "1", and position 2 gives
     * "7".
     */
    @Override
    public String getOrderType() {
        return menuItems.get(sortValues.get(0)).getCode();
    }

    @Override
    public String getCrmType() {
        // subOrSelf 1 gives "2".
        return String.valueOf(subOrSelf + 1);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showContent() {
        // Hides the empty view only when the adapter holds items; otherwise the empty message
        // stays.
        if (chartAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both spinners and shows the network icon with a load error text built from the
     * translated project label. Unlike showNetworkError, it leaves load more as it was and shows
     * no toast.
     */
    @Override
    public void showError(String msg) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        emptyView.setIcon(R.drawable.empty_net);
        emptyView.setMsg(StringResolver.getString(R.string.buss_opp_get_error_tips, new Object[]{ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmu))}));
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty result sets the total to zero, clears the adapter and shows the empty message.
     * Otherwise the header gets the new total, the items replace the adapter's content, the chart
     * is redrawn and load more follows the count against the total.
     */
    @Override
    public void showFirstPage(List<ProjectListItem> itemList, int totalCount) {
        swipeToLoadLayout.setRefreshing(false);
        if (itemList == null || itemList.isEmpty()) {
            projectTotalCount = 0;
            chartAdapter.setData(null);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            showEmptyMessage(ProjectNameLabels.translate(StringResolver.getString(R.string.zanwuxiangmu)));
        } else {
            projectTotalCount = totalCount;
            swipeRefreshHeader.setProjectNum(projectTotalCount);
            chartAdapter.setItems(itemList);
            chartAdapter.refreshChart();
            if (getCurrentCount() >= totalCount) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the filter helper, which was bound to this fragment in
        // showFilterItems.
        commonFilterHelper.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onFilterChanged(Map results) {
        // Replaces the reference instead of merging, so any keys missing from results are dropped.
        this.filtersMap = (HashMap) results;
        refreshFilterList();
        swipeRefreshHeader.setProjectNum(projectTotalCount);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Builds the chips: first every non-negative Integer key outside the special set, each treated
     * as a ListItem list, then the special keys in the fixed order 5, 13, 11, 4, 8, 6, 7. The
     * title color and the arrow tint mark whether any filter is active.
     */
    private void refreshFilterList() {
        List<ProjectMainPageFiltersAdapter.FilterItem> filterItems = new ArrayList<>();

        int[] alreadyHandled = {4, 8, 6, 7, 5, 13, 11};
        // Sorting is needed for binarySearch and gives {4,5,6,7,8,11,13}; key 9, for example, is
        // not found, so it becomes a checked list.
        Arrays.sort(alreadyHandled);

        Set<Map.Entry> entries = filtersMap.entrySet();
        for (Map.Entry entry : entries) {
            Object key = entry.getKey();
            if (key instanceof Integer) {
                Integer index = (Integer) key;
                if (index >= 0 && Arrays.binarySearch(alreadyHandled, index) < 0) {
                    ArrayList<ListFilterData2.ListItem> list = null;
                    try {
                        // The cast checks only that the value is an ArrayList; any other value is
                        // caught, leaves list null, and adds no chips.
                        list = (ArrayList<ListFilterData2.ListItem>) entry.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addCheckedFilters(filterItems, index, list);
                }
            }
        }
        // Keys 5, 13 and 11 share the date label format and differ only in the fixed text placed
        // before the label.
        addFilterLabel(filterItems, 5, "");
        addFilterLabel(filterItems, 13, "预测:");
        addFilterLabel(filterItems, 11, "回款:");
        addAmountFilters(filterItems);
        addEmployeeFilters(filterItems);
        addCreateTimeFilters(filterItems);
        addProductFilters(filterItems);

        filtersAdapter.setItems(filterItems); // 刷新filter list
        if (!filterItems.isEmpty()) {
            filters_list.setVisibility(View.GONE);
            filters_list_line.setVisibility(View.GONE);
            filterShaixuan.setTextColor(getContext().getResources().getColor(R.color.main_red));
            arrowShaixuan.setColorFilter(getContext().getResources().getColor(R.color.main_red));
        } else {
            filterShaixuan.setTextColor(getContext().getResources().getColor(R.color.grey));
            arrowShaixuan.setColorFilter(null);
            filters_list.setVisibility(View.GONE);
            filters_list_line.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a map with startTimestamp, endTimestamp and checkedIndex, where 0 means the
     * timestamp is unset. A checkedIndex of -1 gives a date range label, 0 to 2 give preset period
     * strings, and any other value adds no chip. An ArrayList value or a missing key adds nothing.
     */
    private void addFilterLabel(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems, int key, String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        if (!(filtersMap.get(key) instanceof ArrayList)) {
            HashMap map = (HashMap) filtersMap.get(key);
            if (map != null) {
                // All three entries must be present, because they are unboxed below.
                Long startTimestamp = (Long) map.get("startTimestamp");
                Long endTimestamp = (Long) map.get("endTimestamp");
                int checkedIndex = (int) map.get("checkedIndex");
                if (startTimestamp != 0 || endTimestamp != 0) { // 筛选时填入了起始时间或结束时间
                    switch (checkedIndex) {
                        case -1: // 自选时间
                            String theTitle = null;
                            // With both timestamps set, the label reads as
                            // "yyyy/MM/dd-yyyy/MM/dd".
                            if (startTimestamp != 0 && endTimestamp != 0) {
                                theTitle = DateFormat.format("yyyy/MM/dd", new Date(startTimestamp)).toString()
                                        + "-"
                                        + DateFormat.format("yyyy/MM/dd", new Date(endTimestamp)).toString();
                            } else {
                                // The outer check guarantees exactly one of the two is zero here,
                                // so exactly one of these two branches sets the title.
                                if (endTimestamp == 0) {
                                    theTitle=String.format(Locale.getDefault(), StringResolver.getString(R.string.yihou),
                                            DateFormat.format("yyyy/MM/dd", new Date(startTimestamp)).toString());
                                }
                                if (startTimestamp == 0) {
                                    theTitle = String.format(Locale.getDefault(), StringResolver.getString(R.string.yiqian),
                                            DateFormat.format("yyyy/MM/dd", new Date(endTimestamp)).toString());
                                }
                            }
                            ProjectMainPageFiltersAdapter.FilterItem theFilter = new ProjectMainPageFiltersAdapter.FilterItem("", prefix + theTitle, key);
                            filterItems.add(theFilter);
                            break;
                        case 0: // 本日
                            String theDay = StringResolver.getString(R.string.jinri);
                            ProjectMainPageFiltersAdapter.FilterItem theFilterDay = new ProjectMainPageFiltersAdapter.FilterItem("", prefix + theDay, key);
                            filterItems.add(theFilterDay);
                            break;
                        case 1: // 本周
                            String theWeek = StringResolver.getString(R.string.benzhou);
                            ProjectMainPageFiltersAdapter.FilterItem theFilterWeek = new ProjectMainPageFiltersAdapter.FilterItem("", prefix + theWeek, key);
                            filterItems.add(theFilterWeek);
                            break;
                        case 2: // 本月
                            String theMonth = StringResolver.getString(R.string.benyue);
                            ProjectMainPageFiltersAdapter.FilterItem theFilterMonth = new ProjectMainPageFiltersAdapter.FilterItem("", prefix + theMonth, key);
                            filterItems.add(theFilterMonth);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Key 7 holds a JSON array string; each element gives a chip with its productCode as the code
     * and its productName as the label. A string that fails to parse is logged and adds no chips.
     */
    private void addProductFilters(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems) {
        int index = 7;
        String s = (String) filtersMap.get(index);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray jsonArray = new JSONArray(s);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ProjectMainPageFiltersAdapter.FilterItem item = new ProjectMainPageFiltersAdapter.FilterItem(
                            jsonObject.optString("productCode"),
                            jsonObject.optString("productName"),
                            index);
                    filterItems.add(item);
                }
            } catch (JSONException e) {
                AppLogger.error(logTag, e.getMessage(), e);
            }
        }
    }

    /**
     * Each stored MenuItem becomes a chip with its own code and name.
     */
    private void addCreateTimeFilters(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems) {
        int index = 6;
        ArrayList<MenuItem> hashMap = (ArrayList<MenuItem>) filtersMap.get(index);
        if (hashMap != null && !hashMap.isEmpty()) {
            for (MenuItem item : hashMap) {
                filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem(item.getCode(), item.getName(), index));
            }
        }
    }

    /**
     * Each uid is looked up as a customer first, then as an employee; a uid that matches neither
     * gets no chip but stays in the filter.
     */
    private void addEmployeeFilters(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems) {
        ContactRepository contactRepository = EmployeeManager.getContactRepository();
        EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
        int index = 8;
        HashMap hashMap = (HashMap) filtersMap.get(index);
        if (hashMap != null) {
            ArrayList<String> users = (ArrayList<String>) hashMap.get("select");
            if (users != null && !users.isEmpty()) {
                // This loop variable hides the uid field inside the loop.
                for (String uid : users) {
                    CustomerEntity customer = contactRepository.findCustomer(uid);
                    if (customer != null) {
                        filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem(uid, customer.getName(), index));
                    } else {
                        Employee employee = employeeRepository.findEmployee(uid);
                        if (employee != null) {
                            filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem(uid, employee.getName(), index));
                        }
                    }
                }
            }
        }
    }

    /**
     * Element 0 is the minimum and element 1 the maximum, so the list needs both entries. The chip
     * code encodes which bounds are set: "100-" for a minimum only, "-500" for a maximum only,
     * "100-500" for both.
     */
    private void addAmountFilters(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems) {
        int index = 4;
        ArrayList<String> hashMap = (ArrayList<String>) filtersMap.get(index);
        if (hashMap != null && !hashMap.isEmpty()) {
            String value0 = hashMap.get(0);
            String value1 = hashMap.get(1);
            if (TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value0)) {
                filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem(value0 + "-", StringResolver.getString(R.string.dayudengyu) + value0 + StringResolver.getString(R.string.yuan), index));
            } else if (TextUtils.isEmpty(value0) && !TextUtils.isEmpty(value1)) {
                filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem("-" + value1, StringResolver.getString(R.string.xiaoyudengyu) + value1 + StringResolver.getString(R.string.yuan), index));
            } else if (TextUtils.isEmpty(value0) && TextUtils.isEmpty(value1)) {
                // DO NOTHING
            } else {
                filterItems.add(new ProjectMainPageFiltersAdapter.FilterItem(value0 + "-" + value1,
                        value0 + StringResolver.getString(R.string.yuan) + "-" + value1 + StringResolver.getString(R.string.yuan), index));
            }
        }
    }

    /**
     * Only checked items become chips, and each keeps its type key so that the default branch of
     * removeFilter can find it again.
     */
    private void addCheckedFilters(List<ProjectMainPageFiltersAdapter.FilterItem> filterItems, int type, ArrayList<ListFilterData2.ListItem> listItems) {
        if (listItems != null && !listItems.isEmpty()) {
            for (ListFilterData2.ListItem listItem : listItems) {
                if (listItem.isChecked) {
                    ProjectMainPageFiltersAdapter.FilterItem theFilter = new ProjectMainPageFiltersAdapter.FilterItem(listItem.code, listItem.name, type);
                    filterItems.add(theFilter);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first page with the chart the pager shows.
        presenter.loadWithChart(chartAdapter.getSelectedProject());
    }

    @Override
    public void onLoadMore() {
        // The presenter fetches the page after the current one and answers through showNextPage.
        presenter.loadNextPage();
    }

    /**
     * Closes any open sort menu when the host switches tabs; a failure is logged, not thrown.
     */
    public void onTabSelected(int action) {
        try {
            dismissSortMenu();
        } catch (Exception e) {
            AppLogger.error(logTag, e.getMessage(), e);
        }
    }
}
