/*
 * Lets the user search employees by keyword and shows the matching schedule-status rows in a list.
 * start packs status, schedule type, sort type and a report filter into the launch intent.
 * onCreate hands that intent to a presenter, builds the list and its adapter, wires the click
 * handlers and starts the presenter. The presenter reports back through the ScheduleListView
 * callbacks for loading, rows, messages and network errors. Tapping a row opens either the
 * employee's contact details or their schedule list, depending on whether the row has a schedule
 * and on permission checks; moving on reuses the launch extras.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talnodex.mgm.R;
import com.talnodex.report.PhotoPreview;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.adapter.EmpScheduleStatusAdapter;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.module.project.presenter.ScheduleListPresenter2;
import com.talnodex.report.module.project.view.ScheduleListView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.util.ContactTypeChecker;
import com.talnodex.exreport.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class EmployeeStatusSearchActivity extends UserTrackActivity implements ScheduleListView {
    private Unbinder unbinder;
    /**
     * Launch intent, kept so item clicks can read the sort type, schedule type and filter extras
     * long after onCreate.
     */
    private Intent intent;

    @BindView(R.id.rl_list)
    RecyclerView rlList;
    private LinearLayoutManager layoutManager;
    private ScheduleListPresenter2 presenter;

    EmpScheduleStatusAdapter adapter;
    /**
     * Created lazily by whichever of showSchedules or showNetError first runs without rows, then
     * reused for the rest of the activity's life.
     */
    private View emptyView;
    private LoadingDialog loadingDialog;

    /**
     * The extra keys written here must match those read back in onItemClick. The filter is read
     * with getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void start(Activity activity, String status, String scheduleType, String sortType, ReportFilter fi) {
        Intent starter = new Intent(activity, EmployeeStatusSearchActivity.class);
        starter.putExtra("INTENT_PARAM_STATUS", status);
        starter.putExtra("INTENT_PARAM_SCHEDULETYPE", scheduleType);
        starter.putExtra("INTENT_PARAM_SORTTYPE", sortType);
        starter.putExtra("INTENT_PARAM_SIFI", fi);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This order is required: initData creates the presenter, layout manager and adapter;
        // initView binds views and attaches those objects; setListeners needs the adapter;
        // loadData needs the presenter.
        initData();
        initView();
        setListeners();
        loadData();
    }

    private void loadData() {
        presenter.start();
    }

    private void initData() {
        intent = getIntent();
        presenter = new ScheduleListPresenter2(this, intent);

        // An IndexOutOfBoundsException thrown while laying out children is caught and printed, and
        // the rest of that layout pass is skipped instead of crashing. The context comes from
        // BMapManager rather than from this activity.
        layoutManager = new LinearLayoutManager(BMapManager.getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }};
        adapter = new EmpScheduleStatusAdapter(this);

        // Item animations and load-more paging are both off, so each result set is shown as a
        // whole.
        adapter.setAnimationEnabled(false);
        adapter.setEnableLoadMore(false);
    }

    private void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both head views open contact details, but only when the authority check
                    // grants contact access for that employee code; otherwise the tap does
                    // nothing.
                    case R.id.relative_head_i:
                    case R.id.iv_head_icon_ii:
                        EmployeeReportRow employeeDayReport = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                        String empCode = employeeDayReport.getEmployeeCode();
                        if (AuthorityManager.getInstance().check("F_CONTACT", "ACCESS", empCode)) { //权限:某人详情
                            ContactInfoActivity.start(EmployeeStatusSearchActivity.this, empCode);
                        }
                        break;
                    case R.id.iv_bida_ii:
                        EmployeeReportRow row = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                        // The preview receives a one-item list that holds the row's employee code.
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(row.getEmployeeCode());
                        PhotoPreview.start(EmployeeStatusSearchActivity.this, photos);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmployeeReportRow item = ((EmpScheduleStatusAdapter) adapter).getItem(position);
                String empCode = item.getEmployeeCode();
                String hasSchedule = item.getHasSchedule();
                // Only the exact string "0" counts as no schedule; null or any other value takes
                // the schedule branch.
                if (TextUtils.equals("0", hasSchedule)) { //无行程
                    if(AuthorityManager.getInstance().check("F_CONTACT", "ACCESS", empCode)) { //权限:某人详情
                        ContactInfoActivity.start(EmployeeStatusSearchActivity.this, empCode);
                    }
                } else { //有行程
                    // In the schedule branch, rows whose code fails the contact-code check are
                    // ignored.
                    if (!ContactTypeChecker.isContactCode(empCode)) {
                        return;
                    }
                    String employeeName = ((EmpScheduleStatusAdapter) adapter).getItem(position).getEmployeeName();
                    // These three extras come from start, so the schedule list opens with the same
                    // sort, type and filter as this search.
                    String sortType = intent.getStringExtra("INTENT_PARAM_SORTTYPE");
                    String scheduleType = intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
                    ReportFilter filterInfo = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
                    EmpOrDepScheduleListActivity.start(EmployeeStatusSearchActivity.this, empCode, employeeName, sortType, scheduleType, filterInfo);
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_emp_schedule_status_search);
        // Binding must follow setContentView, because it looks up rlList, etKeyword and the click
        // views in the inflated layout.
        unbinder = ButterKnife.bind(this);

        rlList.setLayoutManager(layoutManager);
        rlList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, then unbind nulls the bound views, and the superclass
        // teardown runs last.
        presenter.detach();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // 页面已销毁时不再显示
        if(!isAlive())
            return;

        // One dialog is created on first use and then reused; the isShowing check keeps repeated
        // calls from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(EmployeeStatusSearchActivity.this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check makes this safe to call before any showLoading, when no dialog exists
        // yet.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSchedules(String hasSchedule, int statusIndex, boolean loadMore, List<EmployeeReportRow> rows) {
        // An empty result that is not a load-more shows the empty view and clears the list. An
        // empty load-more still goes to setData with its status index.
        if (!loadMore && CollectionUtils.isEmpty(rows)) {
            // The first empty result only registers the view, with the layout's default image and
            // text. A later empty result takes the else branch and resets them to the no-data
            // image and text, for example replacing the network-error picture left by
            // showNetError.
            if (null == emptyView) {
                emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(emptyView);
            } else {
                ImageView iv = (ImageView) emptyView.findViewById(R.id.noimage);
                iv.setImageResource(R.drawable.android_novisit);
                TextView tv = (TextView) emptyView.findViewById(R.id.tv_notip);
                tv.setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
            adapter.clearData();
        } else {
            // Rows, including an empty list on load-more, are passed with the status index for the
            // adapter to display.
            adapter.setData(statusIndex, rows);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showNetError(boolean loadMore) {
        // The network error view is built only when no empty view exists yet. On a load-more
        // nothing changes here.
        if(!loadMore && (null == emptyView)) {
            emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
            ImageView iv = (ImageView) emptyView.findViewById(R.id.noimage);
            iv.setImageResource(R.drawable.empty_net);
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_notip);
            tv.setText(R.string.net_error);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_search, R.id.iv_delete})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                // The keyword is trimmed, so input of only spaces counts as empty and shows the
                // toast instead of starting a search.
                String target = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(target)) {
                    ToastUtils.show(getBaseContext(), StringResolver.resolve(R.string.bunengweikong));
                } else {
                    presenter.searchEmployee(target);
                }
                break;
            case R.id.iv_delete:
                // Clears only the text; the list keeps showing the last search result.
                etKeyword.setText("");
                break;
        }
    }

    /**
     * Bound together with rlList and read only in the search branch of onViewClicked.
     */
    @BindView(R.id.et_keyword)
    EditText etKeyword;
}
