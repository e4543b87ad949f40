/*
 * Runs a keyword search screen whose results are either projects or customers, chosen by the
 * integer type passed in the launching Intent. Keyword, type and uid arrive as extras; initParams
 * fills the input and schedules a search, and ProjectSearchPresenter3 runs each query and calls
 * back into showResults or appendResults. Those callbacks fill ProjectSearchListAdapter and
 * decide, by comparing the loaded row count with the total, whether SwipeToLoadLayout may load
 * more. Pull-to-refresh reissues the same query and load-more asks the presenter for more rows,
 * both using the current input text. Tapping a result saves the keyword through the presenter and
 * opens either a project detail screen or a customer-scoped list.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.talnodex.StringResolver;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.ProjectSearchPresenter3;
import com.talnodex.hqcrm.project.repo.entity.NamedCodeItem;
import com.talnodex.hqcrm.project.ui.adapter.ProjectSearchListAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchMoreActivity extends CRMBaseActivity
        implements ProjectSearchPresenter3.ProjectSearchView, OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.search_back)
    View searchBack;
    @BindView(R.id.search_input_back)
    View searchInputBack;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.swipe_target)
    ListView searchResult;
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
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search_hint_recycler_view)
    RecyclerView search_hint_recycler_view;
    @BindView(R.id.back)
    View back;

    /**
     * Result kind from PARAM_TYPE, default 1; 1 makes a tap open project detail and any other
     * value opens the customer list, and it is also sent to the presenter as a string.
     */
    private int searchType;
    /**
     * Passed unchanged to every presenter search and loadMore call; null when PARAM_UID is absent.
     */
    private String projectUid;
    /**
     * True while a delayed search is posted but has not run yet, so repeated editor actions during
     * the delay do not queue extra searches.
     */
    private boolean searching;
    private ProjectSearchListAdapter searchAdapter;
    private ArrayAdapter<String> historyAdapter;

    private ProjectSearchPresenter3 presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_projectsearch_more);

        // Binding must come before initParams, which writes into searchInput.
        ButterKnife.bind(this);

        // initParams only posts its search, so the runnable runs after onCreate returns, by which
        // time presenter and searchAdapter exist.
        initParams();

        ProjectNameLabels.applyProjectName(searchInput);

        presenter = new ProjectSearchPresenter3();
        presenter.attachView(this);

        initViews();

        // All panels start hidden; the first showResults call decides what becomes visible.
        resetViews();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        searchInput.requestFocus();

    }

    private void initParams() {
        // A missing PARAM_TYPE falls back to 1, the project branch.
        searchType = getIntent().getIntExtra("PARAM_TYPE", 1);
        projectUid = getIntent().getStringExtra("PARAM_UID");

        String keyword = getIntent().getStringExtra("PARAM_KEYWORD");
        searchInput.setText(keyword);
        // Puts the caret after the prefilled keyword so typing continues at the end.
        searchInput.setSelection(searchInput.length());
        startSearchDelayed();
    }

    private void initViews() {

        // 设置搜索输入框的回车键为“搜索”键
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 初始化搜索结果列表
        searchAdapter = new ProjectSearchListAdapter(searchType);
        searchResult.setAdapter(searchAdapter);
        searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 点击item，保存关键词，打开新界面

                presenter.saveKeyword(searchInput.getText().toString());



                // searchType 1 sends the tapped row's id to ProjectDetailActivity; otherwise the
                // row is treated as a customer and its code and name go to ListActivityByCustomer.
                if (searchType == 1) {
                    Intent intent = new Intent(ProjectSearchMoreActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("PARAM_PROJECTID", searchAdapter.getItemAt(position).getId());
                    intent.putExtra("PARAM_PROJECTID", searchAdapter.getItemAt(position).getId());
                    startActivity(intent);
                } else {
                    NamedCodeItem customer = searchAdapter.getItemAt(position);

                    Intent intent = new Intent(ProjectSearchMoreActivity.this, ListActivityByCustomer.class);
                    intent.putExtra("PARAM_CUSTOMERCODE", customer.getCode());
                    intent.putExtra("PARAM_CUSTOMERNAME", customer.getName());
                    intent.putExtra("param_is_share", true);
                    startActivity(intent);
                }
            }
        });

        // 初始化搜索历史记录列表
        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        searchhistoryList.setAdapter(historyAdapter);
        searchhistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only copies the history entry into the input; no search is started here.
                searchInput.setText(historyAdapter.getItem(position));
            }
        });


        // Horizontal strip of hint entries built by buildHintItems.
        search_hint_recycler_view.setLayoutManager(new LinearLayoutManager(ProjectSearchMoreActivity.this, LinearLayoutManager.HORIZONTAL, false));
        BasicAbstractSearchActivity.SearchHintAdapter searchHintAdapter = new BasicAbstractSearchActivity.SearchHintAdapter(ProjectSearchMoreActivity.this, buildHintItems());
        search_hint_recycler_view.setAdapter(searchHintAdapter);
    }


    /**
     * Returns two fixed hint entries, project then customer, each pairing a string resource with
     * an icon.
     */
    public List<BasicAbstractSearchActivity.SearchHintItem> buildHintItems() {
        List<BasicAbstractSearchActivity.SearchHintItem> searchHintItems = new ArrayList<>();

        searchHintItems.add(new BasicAbstractSearchActivity.SearchHintItem(R.string.xiangmu, R.drawable.search_project_preview));
        searchHintItems.add(new BasicAbstractSearchActivity.SearchHintItem(R.string.kehu, R.drawable.search_customer));
        return searchHintItems;
    }


    /**
     * The back view and search_go both finish the activity.
     */
    @OnClick({R.id.search_go, R.id.back})
    public void onCancelClick(View view) {
        finish();
    }

    /**
     * Any editor action on the input schedules a search; returning false leaves the action
     * unconsumed so the editor can still apply its default handling.
     */
    @OnEditorAction(R.id.search_input)
    public boolean onSearchAction(TextView v, int actionId, KeyEvent keyEvent) {
        {
            if (startSearchDelayed()) {

            }
            return false;
        }
    }

    /**
     * Posts one search 33 ms later on uiHandler and returns false; if one is already pending it
     * posts nothing and returns true. The keyword is read when the runnable runs, not when it is
     * posted, so two editor actions 10 ms apart produce a single search using the text present
     * when it fires.
     */
    private boolean startSearchDelayed() {
        if (!searching) {
            searching = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String keyword = searchInput.getText().toString();
                    presenter.search(searchInput.getText().toString(), projectUid, Integer.toString(searchType));
                    // The adapter receives the same keyword that was sent to the presenter.
                    searchAdapter.setKeyword(keyword);
                    // Cleared only after the query is issued, so the next editor action can post
                    // again.
                    searching = false;
                }
            }, 33);
            return false;
        }
        return true;
    }


    /**
     * Leaves only the empty view visible.
     */
    public void showEmptyState() {
        searchResult.setVisibility(View.INVISIBLE);
        search_history.setVisibility(View.INVISIBLE);
        emptyBack.setVisibility(View.VISIBLE);
        previewBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides all four panels, the empty view included.
     */
    public void resetViews() {
        searchResult.setVisibility(View.INVISIBLE);
        search_history.setVisibility(View.INVISIBLE);
        emptyBack.setVisibility(View.INVISIBLE);
        previewBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles a fresh first result set; the refresh spinner stops in both branches, and a null or
     * empty list disables load-more and shows the empty view.
     */
    @Override
    public void showResults(List<NamedCodeItem> projects, int totalCount) {
        swipeToLoadLayout.setRefreshing(false);
        if (projects != null && !projects.isEmpty()) {
            searchResult.setVisibility(View.VISIBLE);
            search_history.setVisibility(View.INVISIBLE);
            emptyBack.setVisibility(View.INVISIBLE);
            previewBack.setVisibility(View.INVISIBLE);
            // Clearing before adding lets this path serve both the initial search and
            // pull-to-refresh without duplicating rows.
            searchAdapter.clear();
            searchAdapter.addItems(projects);
            searchAdapter.notifyDataSetChanged();
            updateLoadMoreState(totalCount);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            showEmptyState();
        }
    }

    /**
     * Example: 20 rows loaded against a totalCount of 45 keeps load-more on; once 45 or more rows
     * are loaded it turns off. A totalCount of 0 always turns it off.
     */
    public void updateLoadMoreState(int totalCount) {

        if (getCurrentCount() >= totalCount) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);

        }
    }

    @Override
    public void setTotal(int total) {

    }

    @Override
    public void showLoading2() {


        // Shows the cancelable dialog through runOnUiThread, so it lands on the UI thread even
        // when called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance(ProjectSearchMoreActivity.this).show(StringResolver.getString(R.string.jiazaishuju___)).setCancelable(true);
            }
        });

    }

    @Override
    public void hideLoading3() {
        LoadingDialog.getInstance(ProjectSearchMoreActivity.this).dismiss();
    }

    /**
     * Stops the load-more spinner and shows the message; loaded rows and the load-more enabled
     * state are kept.
     */
    @Override
    public void showLoadMoreError(String errorMsg) {
        swipeToLoadLayout.setLoadingMore(false);
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void finishSave() {

    }

    /**
     * Adds a further page below the existing rows.
     */
    @Override
    public void appendResults(List<NamedCodeItem> records, int totalCount) {
        // The spinner stops before the empty check so it ends on both branches.
        swipeToLoadLayout.setLoadingMore(false);
        if (records == null || records.isEmpty()) {
            // An empty or null page turns load-more off even if totalCount suggests more rows, so
            // no further load-more requests follow.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            return;
        }

        searchAdapter.addItems(records);
        searchAdapter.notifyDataSetChanged();
        updateLoadMoreState(totalCount);


    }

    /**
     * Returns the number of loaded rows; updateLoadMoreState compares it with the total count.
     */
    @Override
    public int getCurrentCount() {
        return searchAdapter.getCount();
    }

    /**
     * Reissues the search with the current input text; a reply through showResults clears and
     * refills the list.
     */
    @Override
    public void onRefresh() {
        presenter.search(searchInput.getText().toString(), projectUid, Integer.toString(searchType));

    }

    /**
     * Sends the same keyword, uid and type as the search; appendResults and showLoadMoreError are
     * the view callbacks that end a load-more, each stopping its spinner.
     */
    @Override
    public void onLoadMore() {
        presenter.loadMore(searchInput.getText().toString(), projectUid, Integer.toString(searchType));

    }


}
