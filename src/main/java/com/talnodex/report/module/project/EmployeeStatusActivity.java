/*
 * Lists employee report rows for one status group, with three drop-down menus above the list for
 * employee selection, schedule type and status sort. EmpSchedulePresenter reads the launch intent,
 * loads the data and drives this screen through the EmpScheduleView callbacks: menu labels and
 * items, the list, loading, toasts and errors. onCreate runs initFields, initViews, initListeners
 * and then loadData; initViews needs the adapter and layout manager from initFields, and
 * initListeners needs the ButterKnife-bound views and the search header from initViews. Taps on
 * rows, avatars and the header open contact, schedule, search or photo-preview screens with the
 * presenter's current selections.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.BMapManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.util.ToastUtils;
import com.talnodex.report.PhotoPreview;
import com.talnodex.report.module.project.adapter.EmpScheduleStatusAdapter;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.module.project.presenter.EmpSchedulePresenter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.report.module.project.view.EmpScheduleView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.util.ContactTypeChecker;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.menu_list.ItemClickListener;
import com.talnodex.widget.menu_list.MenuListWindow;
import com.talnodex.widget.menu_list.MenuState;
import com.talnodex.widget.menu_list.StatusChangeListener;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeStatusActivity extends UserTrackActivity implements EmpScheduleView {
    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.bida_iv)
    ImageView bidaIv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.iv_third)
    ImageView ivThird;
    @BindView(R.id.iv_third_sort)
    ImageView ivThirdSort;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.ll_filter_container)
    LinearLayout llFilterContainer;
    @BindView(R.id.v_divier)
    View vDivier;
    @BindView(R.id.rl_list)
    RecyclerView rlList;

    @BindView(R.id.mlw_first)
    MenuListWindow mlwFirst;
    @BindView(R.id.mlw_second)
    MenuListWindow mlwSecond;
    @BindView(R.id.mlw_third)
    MenuListWindow mlwThird;

    /**
     * Created from the launch intent, so the extras written by start() reach it.
     */
    private EmpSchedulePresenter presenter;
    private LoadingDialog loadingDialog;
    private View emptyView;
    LinearLayoutManager layoutManager;
    /**
     * The adapter's data is read back on the top-right icon click to collect every row's employee
     * code.
     */
    EmpScheduleStatusAdapter adapter;
    private Unbinder unbinder;
    /**
     * Header row added to the adapter; tapping it opens the search screen.
     */
    private View searchHeadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        initListeners();
        loadData();
    }

    /**
     * Only starts the presenter; results arrive later through the view callbacks.
     */
    private void loadData() {
        presenter.start();
    }

    private void initFields() {
        presenter = new EmpSchedulePresenter(this, getIntent());
        adapter = new EmpScheduleStatusAdapter(this);
        // Load-more is off, so no paging footer is shown.
        adapter.setEnableLoadMore(false);
        // An IndexOutOfBoundsException thrown during layout is caught and printed, which ends that
        // layout pass instead of crashing the screen.
        layoutManager = new LinearLayoutManager(BMapManager.getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void initListeners() {
        mlwFirst.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {//排序或筛选
                presenter.selectEmployee(position);
            }
        });
        // While this menu is opening or showing, its label and arrow turn red; in any other state
        // they go back to gray. The second and third menus use the same pattern.
        mlwFirst.setStatusChangeListener(new StatusChangeListener() {
            @Override
            public void onStateChanged(MenuState state) {
                if (state == MenuState.SHOWING || state == MenuState.OPENING) {
                    tvFirst.setTextColor(StringResolver.getColor(R.color.main_red));
                    ivFirst.setImageResource(R.drawable.arrow_red_down);
                } else {
                    tvFirst.setTextColor(StringResolver.getColor(R.color.common_title));
                    ivFirst.setImageResource(R.drawable.arrow_gray_down);
                }
            }
        });
        mlwSecond.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {//日程类型
                presenter.selectScheduleType(position);
            }
        });
        mlwSecond.setStatusChangeListener(new StatusChangeListener() {
            @Override
            public void onStateChanged(MenuState state) {
                if (state == MenuState.SHOWING || state == MenuState.OPENING) {
                    tvSecond.setTextColor(StringResolver.getColor(R.color.main_red));
                    ivSecond.setImageResource(R.drawable.arrow_red_down);
                } else {
                    tvSecond.setTextColor(StringResolver.getColor(R.color.common_title));
                    ivSecond.setImageResource(R.drawable.arrow_gray_down);
                }
            }
        });
        mlwThird.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {//状态排序
                presenter.selectStatus(position);
            }
        });
        mlwThird.setStatusChangeListener(new StatusChangeListener() {
            @Override
            public void onStateChanged(MenuState state) {
                if (state == MenuState.SHOWING || state == MenuState.OPENING) {
                    tvThird.setTextColor(StringResolver.getColor(R.color.main_red));
                    ivThird.setImageResource(R.drawable.arrow_red_down);
                } else {
                    tvThird.setTextColor(StringResolver.getColor(R.color.common_title));
                    ivThird.setImageResource(R.drawable.arrow_gray_down);
                }
            }
        });

        // Tapping either avatar view opens contact details only if the authority check for that
        // employee code passes; tapping iv_bida_ii previews the photo of just that one employee.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                int i = view.getId();
                if (i == R.id.relative_head_i || i == R.id.iv_head_icon_ii) {
                    EmployeeReportRow employeeReportRow = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                    final String code = employeeReportRow.getEmployeeCode();
                    if (AuthorityManager.getInstance().hasAuthority("F_CONTACT", "ACCESS", code)) {
                        ContactInfoActivity.start(EmployeeStatusActivity.this, code);
                    }
                } else if (i == R.id.iv_bida_ii) {
                    EmployeeReportRow employeeReportRow = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(employeeReportRow.getEmployeeCode());
                    PhotoPreview.start(EmployeeStatusActivity.this, list);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmployeeReportRow employeeReportRow = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                String code = employeeReportRow.getEmployeeCode();
                // A row whose hasSchedule is "0" opens contact details, subject to the same
                // authority check. Any other row opens the schedule list only when the code
                // belongs to an employee, and otherwise does nothing.
                if(TextUtils.equals("0", employeeReportRow.getHasSchedule())){
                    //没有日程，跳到联系人详情
                    if (AuthorityManager.getInstance().hasAuthority("F_CONTACT", "ACCESS", code)) {
                        ContactInfoActivity.start(EmployeeStatusActivity.this, code);
                    }
                }else if (ContactTypeChecker.isEmployee(code)) {
                    String name = employeeReportRow.getEmployeeName();
                    // The schedule list receives the presenter's current stat type, schedule type
                    // and filter, so it matches what this screen is showing.
                    EmpOrDepScheduleListActivity.start(EmployeeStatusActivity.this,
                            code,
                            name,
                            presenter.getStatTypeCode(),
                            presenter.getScheduleType(),
                            presenter.getFilter());
                }
            }
        });

        searchHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen starts with the same selections this list is currently using.
                EmployeeStatusSearchActivity.start(EmployeeStatusActivity.this,
                        presenter.getHasSchedule(),
                        presenter.getScheduleType(),
                        presenter.getStatTypeCode(),
                        presenter.getFilter());
            }
        });
    }

    private void initViews() {
        // The content view must be set before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(R.layout.activity_project_employeestatus);
        unbinder = ButterKnife.bind(this);
        rlList.setLayoutManager(layoutManager);
        // 搜索头部
        searchHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_head_layout, null);
        // The header is added after the adapter is attached; it sits above the data rows.
        rlList.setAdapter(adapter);
        adapter.addHeaderView(searchHeadView);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before ButterKnife unbinds the view fields.
        presenter.detach();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.top_left_imgBtn, R.id.bida_iv, R.id.ll_first, R.id.ll_second, R.id.ll_third})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.top_left_imgBtn) {
            finish();
        } else if (i == R.id.bida_iv) {
            // Collects the codes of all rows currently in the adapter; when the list is empty,
            // nothing is opened.
            List<EmployeeReportRow> employeeReportRows = adapter.getData();
            if (!CollectionUtils.isEmpty(employeeReportRows)) {
                ArrayList<String> list = new ArrayList<>();
                for (EmployeeReportRow employeeReportRow : employeeReportRows) {
                    list.add(employeeReportRow.getEmployeeCode());
                }
                PhotoPreview.start(this, list);
            }
        } else if (i == R.id.ll_first) {
            expandFirstMenu();
        } else if (i == R.id.ll_second) {
            expandSecondMenu();
        } else if (i == R.id.ll_third) {
            expandThirdMenu();
        }
    }

    @Override
    public void showLoading() {
        // Nothing happens when isAlive() reports false; the dialog is created once, reused, and
        // not shown a second time while already visible.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setFirstText(String text) {
        tvFirst.setText(text);
    }

    @Override
    public void setSecondText(String text) {
        tvSecond.setText(text);
    }

    @Override
    public void setThirdText(boolean ascend, String text) {
        tvThird.setText(text);
        // The arrow icon follows the sort direction: ascending when true, descending otherwise.
        ivThirdSort.setImageResource(ascend ? R.drawable.legend_sort_ascend : R.drawable.legend_sort_descend);
    }

    @Override
    public void showFirstMenuItems(List<String> items, int selection) {
        mlwFirst.setItems(items, selection);
    }

    @Override
    public void showSecondMenuItems(List<String> items, int selection) {
        mlwSecond.setItems(items, selection);
    }

    @Override
    public void showThirdMenuItems(List<String> items, int selection) {
        mlwThird.setItems(items, selection);
    }

    /**
     * The other two menus are reset before this one is toggled; the second and third expand
     * methods follow the same order.
     */
    public void expandFirstMenu() {
        mlwSecond.reset();
        mlwThird.reset();
        mlwFirst.toggle();
    }

    public void expandSecondMenu() {
        mlwFirst.reset();
        mlwThird.reset();
        mlwSecond.toggle();
    }

    public void expandThirdMenu() {
        mlwFirst.reset();
        mlwSecond.reset();
        mlwThird.toggle();
    }

    @Override
    public void showScheduleList(String hasSchedule, int statusIndex, boolean loadMore, List<EmployeeReportRow> employeeReportRows) {
        // An empty first page clears the list. Empty results while loading more leave the list as
        // it is and go to setData like any other result.
        if (!loadMore && CollectionUtils.isEmpty(employeeReportRows)) {
            adapter.setNewData(new ArrayList<EmployeeReportRow>());
            if (emptyView == null) {
                // On its first use the empty view keeps the layout's own image and text and is
                // registered with the adapter once.
                emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
                // The empty view fills the list both ways.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(emptyView);
            } else {
                // A reused empty view may still show the network-error content set by
                // showNetError, so its image and text are switched to no-data.
                ImageView imageView = (ImageView) emptyView.findViewById(R.id.noimage);
                imageView.setImageResource(R.drawable.android_novisit);
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_notip);
                textView.setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
        } else {
            // statusIndex is handed to the adapter together with the rows.
            adapter.setData(statusIndex, employeeReportRows);
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(this, toast);
    }

    @Override
    public void showNetError(boolean loadMore) {
        // Acts only for a first-page failure when no empty view exists yet; later failures leave
        // the existing empty view unchanged.
        if (!loadMore && emptyView == null) {
            emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.noimage);
            imageView.setImageResource(R.drawable.empty_net);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_notip);
            textView.setText(R.string.net_error);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            adapter.setEmptyView(emptyView);
            // Load-more is turned off again after a failure.
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void setFilterClickable(boolean clickable) {
        // Only the second and third menus are switched on or off; the first stays clickable. Their
        // label color shows which state they are in.
        llSecond.setClickable(clickable);
        llThird.setClickable(clickable);
        int color = clickable ? StringResolver.getColor(R.color.common_content) : StringResolver.getColor(R.color.common_text);
        tvSecond.setTextColor(color);
        tvThird.setTextColor(color);
    }

    /**
     * Launch with the groups' CommunicateInfo list, the clicked group's index in that list and the
     * filter; the presenter reads this intent.
     */
    public static void start(Context context, ArrayList<CommunicateInfo> communicateInfos, int i, ReportFilter filter) {
        Intent intent = new Intent(context, EmployeeStatusActivity.class);
        intent.putParcelableArrayListExtra("INTENT_PARAM_STATUS", communicateInfos);
        intent.putExtra("INTENT_PARAM_INDEX", i);
        intent.putExtra("INTENT_PARAM_SIFI", filter);
        context.startActivity(intent);
    }
}
