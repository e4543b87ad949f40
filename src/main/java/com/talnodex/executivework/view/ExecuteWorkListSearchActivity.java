/*
 * Lets the user search execute-work items by keyword and open a result as a plugin page. initData
 * reads funDiv and customerCode from the launching intent. A search from the SearchBar goes
 * through search, which calls ExecuteWorkSearchPresenter only for a non-empty key, and the answer
 * comes back through the ExecuteWorkSearchView callbacks. Results replace the contents of the list
 * held by the adapter and toggle the empty view. Opening a result follows the same rules as the
 * list screen, including the extra customer parameters when funDiv is "3".
 */
package com.talnodex.executivework.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.executivework.model.ExecuteWorkItem;
import com.talnodex.executivework.presenter.ExecuteWorkSearchPresenter;
import com.talnodex.executivework.view.adapter.ExecuteWorkItemAdapter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.searchbar.SearchBar;
import com.talnodex.widget.searchbar.OnSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：执行动作列表搜索
 */
public class ExecuteWorkListSearchActivity extends BaseActivity implements ExecuteWorkSearchView {
    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.no_data)
    RelativeLayout noData;

    private ExecuteWorkSearchPresenter presenter;
    private ExecuteWorkItemAdapter adapter;

    private String funDiv;
    private String customerCode;

    /**
     * Refilled in place by showItems; the same reference is handed to the adapter in initView.
     */
    private List<ExecuteWorkItem> items = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        presenter = new ExecuteWorkSearchPresenter(this);
        // Both extras come from the list screen's search button; a launch without them leaves both
        // null, so plugin links then get no customer parameters.
        funDiv = getIntent().getStringExtra("funDiv");
        customerCode = getIntent().getStringExtra("customerCode");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_execute_work_list_search);
        ButterKnife.bind(this);

        searchBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean fastsearch, boolean isLeftKey, String key) {
                search(key);
            }
        });

        adapter = new ExecuteWorkItemAdapter(items, this);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExecuteWorkItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(ExecuteWorkItem item) {
                openItem(item);
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showItems(List<ExecuteWorkItem> data) {
        // Unlike the list screen, results are not sorted and keep the order the presenter
        // delivered.
        items.clear();
        items.addAll(data);

        adapter.notifyDataSetChanged();

        updateEmptyView();
    }

    @Override
    public void showMessage(String msg) {
        // An empty or null message falls back to the network-failure string.
        Toast toast = Toast.makeText(this,
                TextUtils.isEmpty(msg) ? StringResolver.getString(R.string.wangluolianjieshibai) : msg, Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
    }

    private void updateEmptyView() {
        noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * An empty or null key shows a prompt instead of querying, so the presenter never receives an
     * empty keyword.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(ExecuteWorkListSearchActivity.this, StringResolver.getString(R.string.qingshuruguanjianzi));
        } else {
            presenter.search(key, funDiv);
        }

    }

    private void openItem(ExecuteWorkItem item) {
        // isTemplate is checked first, so an item reporting both kinds opens as a template, and an
        // item of neither kind does nothing.
        if (item.isTemplate()) {
            String url = Config.getTemplateEditUrl(
                    item.getTemplateType(), item.getTemplateId(),
                    TemplateManager.getInstance().getTemplate(
                            item.getTemplateType(), item.getTemplateId()
                    ), true);
            PluginLauncher.launch(ExecuteWorkListSearchActivity.this, url);
        } else if (item.isPlugin()) {
            String link = item.getPluginUrl();
            if ("3".equals(funDiv)) {
                //从客户执行动作执行列表进来的
                Uri uri = Uri.parse(link);
                Uri.Builder builder = uri.buildUpon();
                // For example, a link whose query is x=1 becomes x=1&ft=1&cd= followed by the
                // customer code.
                builder.appendQueryParameter("ft", "1");
                builder.appendQueryParameter("cd", customerCode);
                link = builder.toString();
            }
            PluginLauncher.launch(ExecuteWorkListSearchActivity.this, link);
        }
    }
}
