/*
 * Shows the current user's execute-work items as a sorted list and opens a tapped item as a plugin
 * page. The static starters set a funDiv extra: "2", or "3" together with a customer code.
 * initData reads that extra and the user's admin flags. initView then uses the admin flag to set
 * up the two bottom buttons, so initData must run before initView. loadData asks
 * ExecuteWorkListPresenter for items, and the results come back through the ExecuteWorkListView
 * methods, where showItems refills and sorts the list and toggles the empty view. Item taps and
 * the search button both carry funDiv and customerCode forward, so opened pages keep the same
 * context.
 */
package com.talnodex.executivework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.data.UserInfo;
import com.talnodex.executivework.model.ExecuteWorkItem;
import com.talnodex.executivework.presenter.ExecuteWorkListPresenter;
import com.talnodex.executivework.view.adapter.ExecuteWorkItemAdapter;
import com.talnodex.schedule.report.view.ContactManagerActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.PinyinComparator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExecuteWorkListActivity extends BaseActivity implements ExecuteWorkListView{
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.common_search_textview)
    TextView commonSearchTextview;
    @BindView(R.id.im_search)
    LinearLayout imSearch;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.no_data)
    RelativeLayout noData;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_btn_top)
    TextView tvBtnTop;
    @BindView(R.id.tv_btn_bottom)
    TextView tvBtnBottom;

    private ExecuteWorkListPresenter presenter;
    private ExecuteWorkItemAdapter adapter;

    /**
     * Refilled in place by showItems and never replaced, so the reference given to the adapter
     * constructor in initView stays the one whose contents change.
     */
    private List<ExecuteWorkItem> items = new ArrayList<>();
    /**
     * Read from the "funDiv" extra; the value "3" is set only by startWithCustomer and makes
     * openItem add customer query parameters to plugin links.
     */
    private String funDiv;
    /**
     * True for department or enterprise admins; it decides the bottom buttons' labels, visibility
     * and click targets.
     */
    private boolean isAdmin;
    private String customerCode;

    /**
     * Opens the list with funDiv "3" and a customer code; both are forwarded to plugin links and
     * to the search screen.
     */
    public static void startWithCustomer(Activity from, String customerCode) {
        Intent intent = new Intent(from, ExecuteWorkListActivity.class);
        intent.putExtra("funDiv", "3");
        intent.putExtra("customerCode", customerCode);
        from.startActivity(intent);
    }

    public static void start(Activity from) {
        Intent intent = new Intent(from, ExecuteWorkListActivity.class);
        intent.putExtra("funDiv", "2");
        from.startActivity(intent);
    }

    /**
     * Sets the same extra as start, but accepts any Context rather than only an Activity.
     */
    public static void startFromContext(Context from) {
        Intent intent = new Intent(from, ExecuteWorkListActivity.class);
        intent.putExtra("funDiv", "2");
        from.startActivity(intent);
    }

    /**
     * Counts onResume calls so the first one, which follows creation, can be told apart from later
     * returns to this screen.
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // 第一次resume不调用
        if (resumeCount > 1 && CollectionUtils.isEmpty(items)) {
            loadData();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new ExecuteWorkListPresenter(this);

        funDiv = getIntent().getStringExtra("funDiv");
        customerCode = getIntent().getStringExtra("customerCode");
        UserInfo info = UserInfo.getUserInfo();
        isAdmin = (info.isDepAdmin() || info.isEntAdmin());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_execute_work_list);
        ButterKnife.bind(ExecuteWorkListActivity.this);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(StringResolver.getString(R.string.zhixinggongzuo));
        // Non-admins lose the bottom button and get a relabelled top button; onClick routes the
        // top button by the same flag, so its label and action stay matched.
        if (!isAdmin) {
            tvBtnBottom.setVisibility(View.GONE);
            tvBtnTop.setText(StringResolver.getString(R.string.lianxiguanliyuan));
        }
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

    /**
     * Template items get an edit URL built from the cached template, and plugin items use their
     * own URL. Because isTemplate is checked first, an item reporting both kinds opens as a
     * template, and an item of neither kind is ignored.
     */
    private void openItem(ExecuteWorkItem item) {
        if (item.isTemplate()) {
            String url = Config.getTemplateEditUrl(
                    item.getTemplateType(), item.getTemplateId(),
                    TemplateManager.getInstance().getTemplate(
                            item.getTemplateType(), item.getTemplateId()
                    ), true);
            PluginLauncher.launch(ExecuteWorkListActivity.this, url);
        } else if (item.isPlugin()) {
            String link = item.getPluginUrl();
            if ("3".equals(funDiv)) {
                //从客户执行动作执行列表进来的
                Uri uri = Uri.parse(link);
                Uri.Builder builder = uri.buildUpon();
                // Example: a plugin link whose query is x=1 becomes x=1&ft=1&cd= followed by the
                // customer code, with existing parameters kept.
                builder.appendQueryParameter("ft", "1");
                builder.appendQueryParameter("cd", customerCode);
                link = builder.toString();
            }
            PluginLauncher.launch(ExecuteWorkListActivity.this, link);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first argument is passed as null; results arrive later through showItems or
        // showMessage.
        presenter.loadItems(null, funDiv);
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
        items.clear();
        // data must not be null, since addAll throws on a null collection.
        items.addAll(data);

        // Sorting runs after the copy, so the shown order comes from PinyinComparator whatever
        // order the presenter delivered.
        Collections.sort(items, new PinyinComparator());
        adapter.notifyDataSetChanged();

        updateEmptyView();
    }

    @Override
    public void showMessage(String msg) {
        // An empty or null message falls back to the network-failure string; the toast is passed
        // to VdsAgent.showToast instead of calling show() directly.
        Toast toast = Toast.makeText(this,
                TextUtils.isEmpty(msg) ? StringResolver.getString(R.string.wangluolianjieshibai) : msg, Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
    }

    private void updateEmptyView() {
        noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.top_left_text, R.id.im_search, R.id.tv_btn_top, R.id.tv_btn_bottom})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // All four bound views share this handler, so the branch is chosen by view id after
        // VdsAgent.onClick has been called.
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.im_search) {
            // funDiv and customerCode are forwarded so the search screen opens plugin links the
            // same way openItem does here.
            Intent intent = new Intent(this, ExecuteWorkListSearchActivity.class);
            intent.putExtra("funDiv", funDiv);
            intent.putExtra("customerCode", customerCode);
            startActivity(intent);
        } else if (id == R.id.tv_btn_top) {
            if (isAdmin) {
                PluginLauncher.launch(ExecuteWorkListActivity.this, Config.getExamineTemplateUrl());
            } else {
                ContactManagerActivity.start(this);
            }
        } else if (id == R.id.tv_btn_bottom) {
            // The bottom button is hidden for non-admins in initView, and this check keeps it
            // inert for them even if it receives a click.
            if (isAdmin) {
                PluginLauncher.launch(ExecuteWorkListActivity.this, Config.getLogTemplateUrl());
            }
        }
    }
}
