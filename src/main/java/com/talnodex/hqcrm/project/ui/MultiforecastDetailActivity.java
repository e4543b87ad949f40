/*
 * Shows one project's multi-forecast detail: the total amount and a list of forecast entries.
 * onCreate binds the views, then readIntent builds the presenter from the project id, initViews
 * sets up the list, and loadData asks the presenter to refresh. The presenter calls back into
 * showDetail to render the data. The edit button is hidden for closed projects. When an edit
 * returns RESULT_OK, the data reloads silently and dataChanged is set, so going back returns the
 * displayed total to the caller.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.common.format.MoneyFormatter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.MultiforecastDetailPresenter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.adapter.MultiforecastDetailAdapter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.Locale;

public class MultiforecastDetailActivity extends CRMBaseActivity implements MultiforecastDetailView, OnLoadMoreListener {
    /**
     * Result extra key; onBackPressed writes it only when dataChanged is true.
     */
    private static final String PARAMS_TOTAL_MONEY = "params_total_money";
    private static final String PARAMS_IS_PROJECT_CLOSED = "params_is_project_closed";
    private static final String PARAMS_PROJECT_ID = "params_project_id";

    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.total_money)
    TextView totalMoney;

    private MultiforecastDetailPresenter presenter;

    private MultiforecastDetailAdapter adapter;

    /**
     * Read from the launch intent, defaulting to false; true hides the edit button.
     */
    private boolean projectClosed;
    /**
     * Set only after the edit screen returns RESULT_OK, and it is never reset, so once set every
     * later back press reports a result.
     */
    private boolean dataChanged;

    /**
     * Last value passed to showDetail, handed to the edit screen; it is null until the first
     * showDetail.
     */
    private MultiforecastDetail detail;

    /**
     * 启动函数
     */
    public static void start(Fragment fragment, int requestCode, String projectId, boolean projectStatus) {
        // The result is delivered to the fragment's onActivityResult with requestCode; the
        // projectStatus argument is stored as the closed flag, so true means closed.
        Intent intent = new Intent(fragment.getActivity(), MultiforecastDetailActivity.class);
        intent.putExtra(PARAMS_PROJECT_ID, projectId);
        intent.putExtra(PARAMS_IS_PROJECT_CLOSED, projectStatus);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multiforecast_detail);
        ButterKnife.bind(this);

        // 获取参数
        readIntent();
        // 初始化View
        initViews();
        // 加载数据
        loadData();
    }

    private void readIntent() {
        if (getIntent() == null) {
            return;
        }
        projectClosed = getIntent().getBooleanExtra(PARAMS_IS_PROJECT_CLOSED, false);
        String projectId = getIntent().getStringExtra(PARAMS_PROJECT_ID);
        // A null or empty id becomes "", so the presenter never receives null.
        projectId = TextUtils.isEmpty(projectId) ? "" : projectId;
        // The presenter is created only here, and loadData, onClick, onLoadMore and onDestroy all
        // use it.
        presenter = new MultiforecastDetailPresenter(this, projectId);
    }

    private void initViews() {
        // 如果当前项目关闭了则不可以编辑
        top_right_text.setVisibility(projectClosed ? View.GONE : View.VISIBLE);

        adapter = new MultiforecastDetailAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        presenter.refresh();
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.top_left_text:
                onBackPressed();
                break;
            case R.id.top_right_text:
                // 34 is the request code that onActivityResult checks; the current detail,
                // possibly still null, is passed to the edit screen.
                ProjectForeCastMultiActivity.start(this, 34, 1002, presenter.getProjectId(), detail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The extra holds the formatted display text from totalMoney, not the raw number; without
        // a change, the caller gets the default RESULT_CANCELED.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra(PARAMS_TOTAL_MONEY, totalMoney.getText());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void showDetail(MultiforecastDetail detail) {
        this.detail = detail;
        // An empty total becomes "0.00"; a non-numeric string makes the BigDecimal constructor
        // throw NumberFormatException.
        String total = TextUtils.isEmpty(detail.getMultiforecastTotalMoney()) ? "0.00" : detail.getMultiforecastTotalMoney();
        // Rounds half-up to two places, so "1234.567" becomes 1234.57, which the ",###,##0.00"
        // pattern then renders with grouping.
        BigDecimal b = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP);
        String decimalFormat = MoneyFormatter.format(",###,##0.00", b);
        // The grouped amount is inserted into the goal_item_amount_content resource template
        // before display.
        String toShow = String.format(Locale.getDefault(), StringResolver.getString(R.string.goal_item_amount_content), decimalFormat);
        totalMoney.setText(toShow);
        adapter.setData(detail.getWrapperList());
    }

    @Override
    public void showBusy(boolean busy) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so it stops delivering results to a destroyed view.
        presenter.detach();
    }

    @Override
    public void onLoadMore() {
        // Load-more does a silent full refresh rather than fetching another page, and
        // onActivityResult reuses it after an edit.
        presenter.refreshSilently();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 34 passed when the edit screen is launched in onClick.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            onLoadMore();
            dataChanged = true;
        }
    }

}
