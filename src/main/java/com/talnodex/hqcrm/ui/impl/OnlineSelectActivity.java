/*
 * Shows a searchable list of online records for picking one or several, and returns the choice to
 * the caller through setResult. Intent extras set the mode. multiselect chooses between finishing
 * on the first tap and toggling check marks with a bottom bar. datatype 1 sets the project wording
 * and, on every onResume, has the injected presenter load data for the datain condition. Each
 * search edit runs the presenter's filter and passes the result to showResults, which is part of
 * the ProgressView the presenter is attached to. Every refresh recomputes selectedItems and the
 * count label.
 */
package com.talnodex.hqcrm.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.hqcrm.onlinesearch.OnlineSearchAdapter;
import com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter;
import com.talnodex.hqcrm.ui.ProgressView;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.mgm.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnlineSelectActivity extends UserTrackActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, ProgressView,
        LoadMoreListView.OnLoadMoreListener {

    private TextView topLeftText;
    private TextView topRightText;
    private TextView titleText;
    private TextView cancelText;
    private ClearEditText searchEdit;
    private ClassicLoadMoreListView listView;
    private OnlineSearchAdapter adapter;

    /**
     * Read once from the multiselect extra; false means a single pick.
     */
    private boolean multiSelect;
    private RelativeLayout bottomLayout;
    private String title;
    private TextView projectText;
    private int dataType;
    /**
     * Set only when datatype is 1. While it is null, collectSelectedItems leaves the project label
     * unchanged.
     */
    private String countFormat;

    @Inject
    OnlineProjectSearchPresenter presenter;

    /**
     * Rebuilt by collectSelectedItems after each toggle or new result set. It stays null until one
     * of those runs, and btn_ok returns it as is.
     */
    private ArrayList<BaseOnlineBean> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach, since presenter is null until the graph fills it.
        // setContentView must precede bindViews, and the views must be found before the listener
        // and setup steps use them.
        SOSApplication.getInstance().inject(this);
        presenter.attach(this);
        setContentView(R.layout.activity_onlinedata_search);
        bindViews();
        bindListeners();
        setupViews();
    }

    private void loadIntentData() {
        String condition = this.getIntent().getStringExtra("datain");
        // The default here is -1 while setupViews uses 0; in both cases only 1 leads to a load.
        int dataType = this.getIntent().getIntExtra("datatype", -1);
        switch (dataType) {
            case 1:
                presenter.loadData(condition);
                break;
        }
    }

    private void setupViews() {
        if (getIntent() != null) {
            multiSelect = getIntent().getBooleanExtra("multiselect", false);
            title = getIntent().getStringExtra("title");
            dataType = getIntent().getIntExtra("datatype", 0);

        }
        // The add button is shown only when the user has the CREATE right on F_BUSS_OPPRO.
        if (AuthorityManager.getInstance().hasAuthority("F_BUSS_OPPRO", "CREATE")) {
            topRightText.setVisibility(View.VISIBLE);
        } else {
            topRightText.setVisibility(View.GONE);
        }
        titleText.setText(title);
        adapter = new OnlineSearchAdapter(this);
        adapter.setSelectable(multiSelect);
        listView.setAdapter(adapter);
        // Paging is switched off, and the load-more callbacks below do nothing.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        //设置底栏
        if (multiSelect) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        if (dataType == 1) {
            projectText.setHint(StringResolver.getString(R.string.agreement_add_choose_project));
            countFormat = StringResolver.getString(R.string.choose_project_format);
        }
        projectText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading from onResume repeats the query each time the screen comes back to the front,
        // for example after the new-project screen opened from top_right_text closes.
        loadIntentData();
    }

    private void bindViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        projectText = (TextView) findViewById(R.id.tv_select_project);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom_select_project);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        searchEdit = (ClearEditText) findViewById(R.id.cet_search);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        topRightText.setText(R.string.xinzeng);
        topRightText.setTextColor(getResources().getColor(R.color.main_red));
        findViewById(R.id.btn_ok).setOnClickListener(this);

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        listView.setOnMoreRefreshListener(this);

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // In multi-select mode the check flag lives on the bean itself, so it survives
        // refiltering. Single-select returns the tapped bean under the item extra and closes at
        // once.
        if (adapter.isSelectable()) {
            adapter.getItems().get(position).setCheck(!adapter.getItems().get(position).isCheck());
            adapter.notifyDataSetChanged();
            selectedItems = collectSelectedItems();
        } else {
            Intent intent = new Intent();
            intent.putExtra("item", adapter.getItems().get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.top_right_text) {
            Intent intent = PageRouter.getInstance()
                    .buildIntent(this, "com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity");
            startActivity(intent);
        } else if (id == R.id.tv_cancel) {
            // The watcher is removed while clearing so that setText does not trigger
            // afterTextChanged; the list keeps showing the last results.
            if (searchEdit.getText().length() != 0) {
                searchEdit.removeTextChangedListener(this);
                searchEdit.setText("");
                searchEdit.addTextChangedListener(this);
            }
        } else if (id == R.id.btn_ok) {
            Intent intent = new Intent();
            // Sends whatever selectedItems holds, which is null if no results or taps have arrived
            // yet.
            intent.putExtra("items", selectedItems);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }

    @NonNull
    private ArrayList<BaseOnlineBean> collectSelectedItems() {
        ArrayList<BaseOnlineBean> items = new ArrayList<>();
        // Scans only the rows the adapter currently holds, so beans checked earlier but filtered
        // out by the search are left out of the result.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            BaseOnlineBean item = adapter.getItems().get(i);
            if (item.isCheck()) {
                items.add(item);
            }
        }
        if (countFormat != null) {
            // countFormat receives the number of checked rows, so with 3 checked rows its
            // placeholder is filled with 3.
            projectText.setText(String.format(countFormat, items.size()));
        }
        return items;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //执行soso过程
        List<BaseOnlineBean> items = (List) presenter.filter(s.toString());
        // Each text change filters with the whole current text through the presenter and replaces
        // the adapter contents.
        showResults(items);

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void showLoading() {
        // The dialog is cancelable, so the user can dismiss it with back.
        LoadingDialog.getInstance(this).show(StringResolver.getString(R.string.zhengzaichuangjian___)).setCancelable(true);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance(OnlineSelectActivity.this).dismiss();
    }

    @Override
    public void showResults(List<BaseOnlineBean> data) {
        // Recomputing the selection right after replacing the items keeps selectedItems and the
        // count label in line with the rows on screen.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        selectedItems = collectSelectedItems();
    }
}
