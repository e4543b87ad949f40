/*
 * Searches projects and customers by keyword for one user id and shows one of four panes at a
 * time: a preview with search hints, the search history, grouped results, or an empty page.
 * onCreate checks the PARAM_SUBORSELF extra, binds the views, attaches a
 * ProjectSearchHintPresenter and asks it for the history, and the presenter answers through
 * showHistory, showResult and the loading and error callbacks. The keyboard search action and
 * pull-to-refresh both send the current input text and uid to presenter.search. Tapping a result
 * row saves the keyword and opens a project detail, a customer's project list or a "see more"
 * screen.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.errors.ProjectRuntimeException;
import com.talnodex.hqcrm.project.presenter.ProjectSearchHintPresenter;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult;
import com.talnodex.hqcrm.project.ui.adapter.ProjectSearchExpandableAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表搜索Activity
 *
 */
public class ProjectSearchActivity extends CRMBaseActivity implements ProjectSearchHintPresenter.ProjectSearchHintView, OnRefreshListener {

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.search_back)
    View searchBack;
    @BindView(R.id.search_input_back)
    View searchInputBack;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.swipe_target)
    ExpandableListView searchResult;
    @BindView(R.id.searchhistory_label)
    TextView searchhistoryLabel;
    @BindView(R.id.searchhistory_list)
    ListView searchhistoryList;
    @BindView(R.id.searchhistory_clear)
    TextView searchhistoryClear;
    @BindView(R.id.search_history)
    ConstraintLayout search_history;
    @BindView(R.id.empty_back)
    View emptyBack;
    @BindView(R.id.preview_back)
    LinearLayout previewBack;
    @BindView(R.id.search_hint_recycler_view)
    RecyclerView search_hint_recycler_view;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private ProjectSearchExpandableAdapter resultAdapter;
    private ArrayAdapter<String> historyAdapter;

    /**
     * Read from the launch intent; onCreate accepts only 1 or 2 and throws for any other value.
     */
    private int subOrSelf;
    /**
     * Set while a delayed search is queued, so repeated editor actions before it runs are dropped;
     * cleared inside the posted runnable.
     */
    private boolean isSearching;
    /**
     * User whose data is searched: the PARAM_UID extra, or the logged-in user's uid when that
     * extra is missing or empty.
     */
    private String uid;
    private ProjectSearchHintPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is absent.
        subOrSelf = getIntent().getIntExtra("PARAM_SUBORSELF", 1);
        uid = getIntent().getStringExtra("PARAM_UID");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(uid)) {
            uid = UserInfo.getUserInfo().getUid();
        }
        // Any value other than 1 or 2 throws before a layout is set, so the launch fails with a
        // ProjectRuntimeException.
        if (subOrSelf == 1 || subOrSelf == 2) {
            setContentView(R.layout.activity_projectsearch);
            // Must follow setContentView: binding looks the views up in the inflated layout, and
            // every @BindView field is null before this call.
            ButterKnife.bind(this);

            presenter = new ProjectSearchHintPresenter();
            // Attached before loadHistory so the presenter's callbacks, such as showHistory, reach
            // this activity.
            presenter.attachView(this);

            initViews();
            // Starting state: only the preview pane is visible until history or results replace
            // it.
            showPreviewPage();
            swipeToLoadLayout.setOnRefreshListener(this);
            // Only pull-down refresh is enabled; it re-runs the search through onRefresh.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            swipeToLoadLayout.setRefreshEnabled(true);

            ProjectNameLabels.applyProjectName(searchInput);
            searchInput.requestFocus();
            // If history is non-empty, showHistory swaps the preview for the history pane;
            // otherwise the preview stays.
            presenter.loadHistory();
        } else {
            throw new ProjectRuntimeException("PARAM_SUBORSELF error");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        resultAdapter = new ProjectSearchExpandableAdapter();
        searchResult.setAdapter(resultAdapter);
        // Consuming every group click keeps groups from collapsing; showResult expands all groups,
        // so every child row stays visible.
        searchResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                // 拦截，禁用点击收起功能
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });
        searchResult.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // The row type picks the action: 0 opens a matched project, 1 opens a matched
                // customer's project list, 2 opens the "see more" screen.
                int childType = resultAdapter.getChildType(groupPosition, childPosition);
                switch (childType) {
                    case 0: {
                        // 匹配到的项目
                        presenter.saveKeyword(searchInput.getText().toString());
                        Intent intent = new Intent(ProjectSearchActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("PARAM_PROJECTID", resultAdapter.getChildData(groupPosition, childPosition).getId());
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        // 匹配到的客户
                        presenter.saveKeyword(searchInput.getText().toString());
                        NamedCodeItem project = resultAdapter.getChildData(groupPosition, childPosition);
                        Intent intent = new Intent(ProjectSearchActivity.this, ListActivityByCustomer.class);
                        intent.putExtra("PARAM_CUSTOMERCODE", project.getCode());
                        intent.putExtra("PARAM_CUSTOMERNAME", project.getName());
                        // The customer path always passes param_is_share as true.
                        intent.putExtra("param_is_share", true);
                        startActivity(intent);
                        break;
                    }
                    case 2: {
                        // 查看更多
                        int type = (resultAdapter.getGroupId(groupPosition) == 0L) ? 1 : 2;
                        Intent intent = new Intent(ProjectSearchActivity.this, ProjectSearchMoreActivity.class);
                        intent.putExtra("PARAM_TYPE", type);
                        intent.putExtra("PARAM_UID", uid);
                        intent.putExtra("PARAM_KEYWORD", searchInput.getText().toString());
                        startActivity(intent);
                        break;
                    }
                }
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });

        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        searchhistoryList.setAdapter(historyAdapter);
        searchhistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VdsAgent.onItemClick(this, parent, v, position, id);
                // Fills the input with the chosen entry and moves the cursor to its end; no search
                // starts until the user presses the search action.
                searchInput.setText(historyAdapter.getItem(position));
                searchInput.setSelection(searchInput.length());
            }
        });

        //初始化 搜索提示
        search_hint_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Horizontal row of two hint items: project and customer.
        BasicAbstractSearchActivity.SearchHintAdapter hintAdapter = new BasicAbstractSearchActivity.SearchHintAdapter(this, buildSearchHints());
        search_hint_recycler_view.setAdapter(hintAdapter);
    }

    public List<BasicAbstractSearchActivity.SearchHintItem> buildSearchHints() {
        List<BasicAbstractSearchActivity.SearchHintItem> items = new ArrayList<>();
        // The project hint text goes through ProjectNameLabels.translate; the customer hint is
        // passed as a plain resource id.
        items.add(new BasicAbstractSearchActivity.SearchHintItem(ProjectNameLabels.translate(StringResolver.resolve(R.string.xiangmu)), R.drawable.search_project_preview));
        items.add(new BasicAbstractSearchActivity.SearchHintItem(R.string.kehu, R.drawable.search_customer));
        return items;
    }

    /**
     * 点击搜索输入框
     */
    @OnClick(R.id.search_input)
    public void onClickInput(View view) {
        // Each tap on the input reloads history; a non-empty history replaces whatever pane was
        // showing, results included.
        presenter.loadHistory();
    }

    /**
     * 取消
     */
    @OnClick(R.id.search_go)
    public void onCancelClick(View view) {
        finish();
    }

    /**
     * 清空搜索记录
     */
    @OnClick(R.id.searchhistory_clear)
    public void onClearClick(View view) {
        presenter.clearHistory();
    }

    /**
     * 搜索
     */
    @OnEditorAction(R.id.search_input)
    public boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Searches run 33 ms after the editor action, and the keyword is read when the runnable
        // runs, not when the key was pressed.
        if (!isSearching) {
            isSearching = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String keyword = searchInput.getText().toString();
                    presenter.search(keyword, uid);
                    resultAdapter.setKeyword(keyword);
                    isSearching = false;
                }
            }, 33L);
        }
        // Returning false leaves the editor action unconsumed, so the widget's default handling
        // still runs.
        return false;
    }

    /**
     * 显示空页
     */
    public void showEmptyPage() {
        searchResult.setVisibility(View.INVISIBLE);
        search_history.setVisibility(View.INVISIBLE);
        emptyBack.setVisibility(View.VISIBLE);
        previewBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示预览页
     */
    public void showPreviewPage() {
        searchResult.setVisibility(View.INVISIBLE);
        search_history.setVisibility(View.INVISIBLE);
        emptyBack.setVisibility(View.INVISIBLE);
        previewBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(ProjectSearchResult result) {
        // The refresh spinner stops on both the result path and the empty path.
        swipeToLoadLayout.setRefreshing(false);
        // Results are shown when at least one of the two record lists has entries; for example 0
        // projects and 3 customers still shows the result pane, while 0 and 0 or a null result
        // shows the empty page.
        if (result != null && (!result.getPageByProjectName().getRecords().isEmpty() || !result.getPageByCustomerName().getRecords().isEmpty())) {
            resultAdapter.setSearchResult(result);
            searchResult.setVisibility(View.VISIBLE);
            search_history.setVisibility(View.INVISIBLE);
            emptyBack.setVisibility(View.INVISIBLE);
            previewBack.setVisibility(View.INVISIBLE);
            resultAdapter.notifyDataSetChanged();
            //展开全部原始结果
            for (int i = 0; i < resultAdapter.getGroupCount(); i++) {
                searchResult.expandGroup(i);
            }
        } else {
            showEmptyPage();
        }
    }

    @Override
    public void showLoading2() {
        // Posted to the UI thread so the presenter may call this from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.create(ProjectSearchActivity.this)
                        .setMessage(StringResolver.resolve(R.string.jiazaishuju___))
                        .setCancelable(true);
            }
        });
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.create(this).dismiss();
    }

    @Override
    public void showLoadMoreError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void finishSave() {

    }

    @Override
    public void showHistory(List<String> history) {
        // A null or empty history hides only the history pane and leaves the other panes as they
        // were.
        if (history != null && !history.isEmpty()) {
            searchResult.setVisibility(View.INVISIBLE);
            search_history.setVisibility(View.VISIBLE);
            emptyBack.setVisibility(View.INVISIBLE);
            previewBack.setVisibility(View.INVISIBLE);
            historyAdapter.clear();
            historyAdapter.addAll(history);
            historyAdapter.notifyDataSetChanged();
        } else {
            search_history.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Re-runs the search at once with the current text, bypassing the isSearching delay and
        // without calling resultAdapter.setKeyword.
        presenter.search(searchInput.getText().toString(), uid);
    }
}
