/*
 * Shows a report drill-down list of projects that the user can refresh, page through, sort and
 * search locally. onCreate reads the launch extras first, then inflates and binds the layout,
 * wires the adapter and swipe listeners in initViews, and last runs loadData, which builds the
 * sort menu, starts a background lookup of the header name and attaches the presenter. The
 * presenter reads its query parameters back through the getter overrides and hands results to
 * showFirstPage, showNextPage and setHasMore. The chosen sort lives in selectedIndex:
 * onMenuSelected writes it, getOrderType turns it into an order code, and the list is then
 * refreshed.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.presenter.ProjectListPresenter3;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.ui.adapter.ProjectListAdapter;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class CRMReportProjectsUI extends CRMBaseActivity implements ProjectListPresenter3.ProjectListView,
        OnRefreshListener, OnLoadMoreListener, PopMenuSelectListener
{

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.filter_setting_back)
    View filterSettingBack;

    @BindView(R.id.center_line)
    View centerLine;

    @BindView(R.id.filter_sort)
    TextView filterSort;

    @BindView(R.id.arrow_sort)
    ImageView arrowSort;

    @BindView(R.id.filter_search)
    TextView filterSearch;

    @BindView(R.id.filter_setting_line)
    View filterSettingLine;

    @BindView(R.id.swipe_target)
    RecyclerView projectslist;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    /**
     * Dimming overlay behind the sort menu, made visible in showSortMenu and hidden again in
     * dismissSortMenu.
     */
    @BindView(R.id.sort_zhezhao)
    View sort_zhezhao;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.tv_recycleview_description)
    TextView mTvRecycleViewDescription;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    //进入这个页面的所有数据
    private String reportType, bizCode, projectName, beginTime, endTime, recycleViewDescription, salesStageKey, ensureBack;
    /**
     * title becomes the header text only for report type "2"; reasoningType decides which sort
     * menu is built, how order codes are mapped and whether the adapter shows its note.
     */
    private String title, reasoningType;
    private String productCode;
    /**
     * Returned as the page type; it comes from the useProductServerInterface extra and defaults to
     * 1.
     */
    private int productServerFlag;
    private int moneyType;


    /**
     * Passed to the presenter unchanged through getQueryTime and getDateType.
     */
    private String queryTime, dateType;
    private int cluconvertFlag;

    private ProjectListPresenter3 presenter;
    private ProjectListAdapter adapter;
    /**
     * Always holds exactly one entry, created in initSortMenu, and only index 0 is ever read or
     * set, so initSortMenu must run before getOrderType or onMenuSelected.
     */
    private ArrayList<Integer> selectedIndex;//保存筛选菜单中已选中的菜单项


    /**
     * Non-null only while the sort menu is open, which lets showSortMenu tell whether a second tap
     * should close it.
     */
    private PopMenuFragment popMenuFragment;

    private ArrayList<MenuItem> menuItems;
    private ConfigGroup crmSettings; //crm配置信息

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so a missing "type" extra throws ProjectException
        // before anything else happens; later code relies on reportType being non-empty.
        readIntentExtras();
        setContentView(R.layout.activity_crmreportprojects);
        ButterKnife.bind(this);
        // initViews needs the views bound above and must register the swipe listeners before
        // loadData puts the layout into the refreshing state.
        initViews();
        loadData();
    }


    /**
     * Runs on the background executor and sets the header to a name that fits the report type;
     * every view change is posted to uiHandler.
     */
    class TopNameLoader implements Runnable
    {

        @Override
        public void run()
        {
            dispatchNameLoad();
        }

        private void dispatchNameLoad()
        {
            // reportType is never null here because readIntentExtras rejects an empty value, so
            // the switch cannot throw; "total" and unknown types keep the empty header set in
            // initViews.
            if (!"total".equals(reportType))
            {
                switch (reportType)
                {
                    case "0":
                        loadCustomerName();
                        break;
                    case "1":
                        loadEmployeeName();
                        break;
                    case "2":
                        uiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                topActivityName.setText(title);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

        }

        private void loadEmployeeName()
        {
            // The employee lookup by USER_CODE runs on the worker thread; when no employee
            // matches, the header is left unchanged.
            final Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, bizCode);
            if (employee != null)
            {
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        topActivityName.setText(employee.getName());
                    }
                });
            }
        }

        private void loadCustomerName()
        {
            // The customer lookup runs inside the posted Runnable, so it executes on uiHandler's
            // thread and not on the worker; if no customer matches, an employee with the same code
            // is tried, and if neither exists the header stays empty.
            uiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    CustomerEntity customerEntity = EmployeeManager.getCustomerDao().getByCode(bizCode);
                    String name = null;
                    if (customerEntity != null)
                    {
                        name = customerEntity.getName();
                    } else
                    {
                        Employee e = EmployeeManager.getEmployeeDao().getByCode(bizCode);
                        if (e != null)
                        {
                            name = e.getName();
                        }
                    }
                    if (name != null)
                    {
                        topActivityName.setText(name);
                    }
                }
            });

        }
    }

    private void loadData()
    {
        loadSettings();
        // initSortMenu reads crmSettings, so loadSettings has to run first.
        initSortMenu();
        // The header lookup runs alongside the list load and nothing waits for it to finish.
        BackgroundExecutor.getExecutor().execute(new TopNameLoader());

        // The presenter is created and attached before refreshing starts, so onRefresh always
        // finds it set; no reload call is made here directly, and onRefresh is where the reload is
        // requested.
        presenter = new ProjectListPresenter3();
        presenter.attachView(this);
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh()
    {
        //下拉刷新
        presenter.reload();
    }


    @Override
    public void onLoadMore()
    {
        //上拉加载更多
        presenter.loadNextPage();
    }


    /**
     * Turns the report type into the presenter's business type: "0" becomes "1", "1" becomes "2",
     * "2" becomes "3", and anything else, such as "total", is returned as is.
     */
    @Override
    public String getBizType()
    {
        String bizType = reportType;

        switch (bizType)
        {
            case "0":
                bizType = "1";
                break;

            case "1":
                bizType = "2";
                break;

            case "2":
                bizType = "3";
                break;

            default:

                break;
        }

        return bizType;
    }

    @Override
    public String getBizCode()
    {
        return bizCode;
    }

    @Override
    public String getProductCode()
    {
        return productCode;
    }

    @Override
    public int getPageType()
    {
        return productServerFlag;
    }

    @Override
    public String getMoneyType()
    {
        // The moneyType extra defaults to 0, which gives "0".
        return Integer.toString(moneyType);
    }

    @Override
    public String getProjectName()
    {
        return projectName;
    }

    /**
     * Example: with reasoningType "1", index 0 (the first menu item) gives "3" and index 1 gives
     * "1"; with "2", index 0 gives "2" and index 1 gives "1".
     */
    @Override
    public String getOrderType()
    {
        //reasoningType为1时有 按立单时间排序 和 按销售阶段排序
        //reasoningType为2时有 按加入时间和 按销售阶段
        //其余按菜单位置
        if ("1".equals(reasoningType))
        {
            if (selectedIndex.get(0) == 0)
            {
                return "3";
            } else if (selectedIndex.get(0) == 1)
            {
                return "1";
            }
        } else if ("2".equals(reasoningType))
        {
            if (selectedIndex.get(0) == 0)
            {
                return "2";
            } else if (selectedIndex.get(0) == 1)
            {
                return "1";
            }
        }
        // For the six-item default menu the codes are 1 to 6 in menu order, so index 4 gives "5",
        // the sales stage entry.
        return Integer.toString(selectedIndex.get(0) + 1);
    }


    @Override
    public String getBeginTime()
    {
        return beginTime;
    }

    @Override
    public String getEndTime()
    {
        return endTime;
    }

    @Override
    public String getSalesStageKey()
    {
        return salesStageKey;
    }

    @Override
    public String getDateType()
    {
        return dateType;
    }

    @Override
    public String getReasoningType()
    {
        return reasoningType;
    }

    @Override
    public String getQueryTime()
    {
        return queryTime;
    }

    @Override
    public int getCluconvertFlag()
    {
        return cluconvertFlag;
    }

    @Override
    public String getEnsureBack()
    {
        return ensureBack;
    }

    private void loadSettings()
    {
        SettingsCache settingsCache = new SettingsCache();
        crmSettings = settingsCache.loadSalesFunnel();
    }

    private void initSortMenu()
    {
        menuItems = new ArrayList<>();
        // A null or empty reasoningType gets the six-item menu; any other value except "1" falls
        // into the two-item join-time menu.
        if (TextUtils.isEmpty(reasoningType))
        {
            //全部为默认排序
            menuItems.add(new MenuItem(false, StringResolver.getString(R.string.zuixindongtai), "1", null));
            menuItems.add(new MenuItem(false, StringResolver.getString(R.string.zuixinlidan), "2", null));
            menuItems.add(new MenuItem(false, StringResolver.getString(R.string.xiangmujine), "3", null));
            menuItems.add(new MenuItem(false, StringResolver.getString(R.string.mingchengpaixu), "4", null));
            // The label for item "5" comes from the sales funnel config name when one is set,
            // otherwise from the default string.
            menuItems.add(new MenuItem(false, (crmSettings != null && !TextUtils.isEmpty(crmSettings.getName())) ? crmSettings.getName() : StringResolver.getString(R.string.xiaoshoujieduan),
                    "5", null));
            menuItems.add(new MenuItem(false, StringResolver.getString(R.string.chuangjianshijian), "6", null));
            filterSort.setText(R.string.zuixindongtai);
        } else
        {
            //只能按立单时间或者按加入时间，以及按销售阶段排序
            if ("1".equals(reasoningType))
            {
                menuItems.add(new MenuItem(false, StringResolver.getString(R.string.lidanshijian), "3", null));
                menuItems.add(new MenuItem(false, StringResolver.getString(R.string.xiaoshoujieduan), "1", null));
                filterSort.setText(R.string.lidanshijian);
            } else
            {
                menuItems.add(new MenuItem(false, StringResolver.getString(R.string.jiarushijian), "2", null));
                menuItems.add(new MenuItem(false, StringResolver.getString(R.string.xiaoshoujieduan), "1", null));
                filterSort.setText(R.string.jiarushijian);
            }
        }
        // Resets the selection to the first item, which matches the filterSort text set above.
        selectedIndex = new ArrayList<>();
        selectedIndex.add(0);
    }

    private void initViews()
    {
        topActivityName.setText("");
        adapter = new ProjectListAdapter(this);
        projectslist.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        projectslist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        projectslist.addItemDecoration(new DividerItemDecoration(this, 0));
        mTvRecycleViewDescription.setText(recycleViewDescription);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Opens the detail screen, passing the tapped project's id under PARAM_PROJECTID.
                ProjectInfo projectInfo = adapter.getItem(position);
                Intent intent = new Intent(CRMReportProjectsUI.this, ProjectDetailActivity.class);
                intent.putExtra("PARAM_PROJECTID", projectInfo.getId());
                startActivity(intent);
            }
        });
        //只有reasoningType为1时展示 几日内的 描述
        if ("1".equals(reasoningType))
        {
            adapter.setShowNote(true);
        } else
        {
            adapter.setShowNote(false);
        }
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View view)
    {
        finish();
    }


    private void readIntentExtras()
    {
        // Missing string extras become null; missing long time extras default to 0 and so become
        // "0".
        reportType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(reportType))
        {
            throw new ProjectException("type is null");
        }
        bizCode = getIntent().getStringExtra("code");
        moneyType = getIntent().getIntExtra("moneyType", 0);
        productCode = getIntent().getStringExtra("productCode");
        productServerFlag = getIntent().getIntExtra("useProductServerInterface", 1);
        projectName = getIntent().getStringExtra("name");
        beginTime = String.valueOf(getIntent().getLongExtra("beginTime", 0));
        endTime = String.valueOf(getIntent().getLongExtra("endTime", 0));
        salesStageKey = getIntent().getStringExtra("salesStageKey");
        recycleViewDescription = getIntent().getStringExtra("recycleViewDescription");
        ensureBack = getIntent().getStringExtra("ensureBack");
        title = getIntent().getStringExtra("title");
        reasoningType = getIntent().getStringExtra("reasoning_type");
        dateType = getIntent().getStringExtra("dateType");
        queryTime = getIntent().getStringExtra("queryTime");
        cluconvertFlag = getIntent().getIntExtra("cluconvertFlag", 0);
    }

    @Override
    public void showNoNetwork()
    {
        // Also called for an empty first page, not only after network failures.
        emptyView.setMsg(ProjectNameLabels.translate(StringResolver.getString(R.string.zanwuxiangmu)));
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreError(String message)
    {
        // The message is ignored; both indicators are stopped so a failed load leaves no spinner
        // behind.
        showNoNetwork();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }


    @Override
    public void finishSave()
    {
        // 数据不为空时隐藏emptyview
        if (adapter.getItemCount() > 0)
        {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showFirstPage(List<ProjectInfo> data)
    {
        // Both indicators stop whatever the result is, because this can follow either a refresh or
        // a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // An empty result shows the empty view and clears the adapter's current items.
        if (data == null || data.isEmpty())
        {
            adapter.setItems(new ArrayList<ProjectInfo>());
            showNoNetwork();
        } else
        {
            // Non-empty data does not hide the empty view here; finishSave does that once the
            // adapter has items.
            adapter.setItems(data);
        }
    }

    @Override
    public void showNextPage(List<ProjectInfo> data)
    {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // A null or empty page appends nothing and leaves the current list as it is.
        if (data == null || data.isEmpty())
        {
            return;
        }
        adapter.addItems(data);
    }

    @Override
    public void setHasMore(boolean hasMore)
    {
        // Passing false turns off load-more, so the user can no longer pull up for another page.
        swipeToLoadLayout.setLoadMoreEnabled(hasMore);
    }


    @OnClick(R.id.filter_search)
    public void onSearchClick(View view)
    {
        if (adapter.getItemCount() > 0)
        {
            // The current items are handed over through a static setter before the search screen
            // starts; with an empty list the tap does nothing.
            ProjectSearchLocalActivity.setProjects(adapter.getItems());
            Intent intent = new Intent(this, ProjectSearchLocalActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.arrow_sort, R.id.filter_sort})
    public void onSortClick(View view)
    {
        // A second tap closes the menu, because showSortMenu finds an open menu with the same
        // "state" title.
        updateSortStyle(filterSort, arrowSort, true);
        showSortMenu(menuItems, 1, null, "state", selectedIndex, 1);
    }

    private void updateSortStyle(TextView sortTv, ImageView arrowImg, boolean focused)
    {
        if (focused)
        {
            sortTv.setTextColor(getResources().getColor(R.color.main_red));
            arrowImg.setImageResource(R.drawable.public_icon_redup);
        } else
        {
            sortTv.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
            arrowImg.setImageResource(R.drawable.temp_down);
        }
    }

    private void showSortMenu(ArrayList<MenuItem> menuItems, int selectType, SparseArray<Integer> oldIndexs, String title, ArrayList<Integer> selectedIndexs, int btnType)
    {
        // Same title means the menu is already open, so the tap closes it; otherwise any other
        // open menu is dismissed and a new one is shown.
        if (popMenuFragment != null && title.equals(popMenuFragment.getTitle()))
        {
            dismissSortMenu();
        } else
        {
            if (popMenuFragment != null)
            {
                dismissSortMenu();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);
            if (popMenuFragment != null)
            {
                transaction.remove(popMenuFragment);
                popMenuFragment = null;
            }
            // getInstance returns a shared instance, which dismissSortMenu clears with
            // clearInstance so the next open starts fresh.
            popMenuFragment = PopMenuFragment.getInstance();
            popMenuFragment.setMenuData(menuItems, selectType, oldIndexs, title, btnType);
            if (selectedIndexs == null)
            {
                popMenuFragment.setSelectedIndexes((ArrayList<Integer>) null);
            } else
            {
                popMenuFragment.setSelectedIndexes(selectedIndexs);
            }
            popMenuFragment.setSelectListener(this);
            // commitAllowingStateLoss lets the menu open without an exception even after the
            // activity state has been saved.
            transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            sort_zhezhao.setVisibility(View.VISIBLE);
        }
    }

    private boolean dismissSortMenu()
    {
        boolean dismiss = false;
        // The sort style is reset even when no menu is open; the method returns true only when a
        // fragment was actually removed.
        updateSortStyle(filterSort, arrowSort, false);
        if (popMenuFragment != null)
        {
            getSupportFragmentManager().beginTransaction()
                    .remove(popMenuFragment)
                    .commitAllowingStateLoss();
            sort_zhezhao.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            dismiss = true;
        }
        return dismiss;
    }


    @Override
    public void onMenuChecked(List<Integer> indexs, int popType)
    {

    }

    @Override
    public void onMenuSelected(List valueList, String title, int titleType)
    {
        // 点击事件
        dismissSortMenu();
        // Only titleType 1, the sort menu, is handled; any other type just closes the menu.
        if (titleType == 1)
        {
            // 选择排序菜单
            String value = valueList.get(0).toString();
            // The second element is parsed as an integer and reduced by one. With reasoningType
            // "1", choosing "3" stores 2, which is then remapped to 0 so that getOrderType returns
            // "3".
            selectedIndex.set(0, (Integer.parseInt(valueList.get(1).toString()) - 1));

            //reasoningType为1时有 按立单时间排序 和 按销售阶段排序
            //reasoningType为2时有 按加入时间和 按销售阶段
            //其余按菜单位置

            if ("1".equals(reasoningType))
            {
                // Maps the parsed code back to the menu position: for "1" the codes 3 and 1 become
                // positions 0 and 1, and for "2" the codes 2 and 1 become positions 0 and 1.
                if (selectedIndex.get(0) == 2)
                {
                    selectedIndex.set(0, 0);
                } else if (selectedIndex.get(0) == 0)
                {
                    selectedIndex.set(0, 1);
                }
            } else if ("2".equals(reasoningType))
            {
                if (selectedIndex.get(0) == 1)
                {
                    selectedIndex.set(0, 0);
                } else if (selectedIndex.get(0) == 0)
                {
                    selectedIndex.set(0, 1);
                }
            }

            //刷新列表数据
            filterSort.setText(value);
            // The first element becomes the sort label, and starting the refresh reloads the list
            // with the new order code.
            swipeToLoadLayout.setRefreshing(true);
        }
    }
}
