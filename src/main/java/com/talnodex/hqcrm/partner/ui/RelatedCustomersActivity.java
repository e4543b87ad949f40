/*
 * Lets the user pick customers to relate from a paged, searchable list and hands the picks to
 * PartnerRoleSettingPresenter. initViews builds the adapter, attaches the presenter with three
 * intent extras and requests page 1; the presenter answers through renderCustomers or showError.
 * pageNo, keyword and loadingMore are shared by the search watcher, onLoadMore and those
 * callbacks, so a new keyword restarts at page 1 and a failed next-page load rolls pageNo back.
 * Selections live in the adapter; submitSelected turns them into Partner objects, and the review
 * screen opened from the selected-count label can replace them.
 */
package com.talnodex.hqcrm.partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.partner.adapter.RelatedCustomerAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerItem;
import com.talnodex.hqcrm.partner.presenter.PartnerRoleSettingPresenter;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView.OnLoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.work.ui.activity.CommonSelectedActivity;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 关联客户界面
 */
public class RelatedCustomersActivity extends CRMBaseActivity implements PartnerRoleSettingPresenter.PartnerRoleSettingView, OnLoadMoreListener {

    @BindView(R.id.top_activity_name)
    TextView topActivityName;//界面标题
    @BindView(R.id.listView_project)
    ClassicLoadMoreListView listView;
    @BindView(R.id.listview_ptr)
    PtrClassicDefaultFrameLayout listviewPtr;
    @BindView(R.id.nodata_img)
    ImageView nodataImg; //无数据时显示的图片
    @BindView(R.id.layout_no_data)
    RelativeLayout layoutNoData;
    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers; //显示已选客户
    @BindView(R.id.search_group_name)
    ClearEditText searchGroupName;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    private List<PartnerItem> customers; //客户列表
    private RelatedCustomerAdapter adapter;//关联客户Adapter
    /**
     * Snapshot of the adapter's selection, taken on submit or when opening the review screen;
     * onActivityResult compares against it, so it is null until one of those has run.
     */
    protected HashMap<Long, String> selectedCustomers;//已选择的客户
    private PartnerRoleSettingPresenter presenter; //关联客户逻辑
    /**
     * Starts at 1; each search change resets it to 1, onLoadMore increments it, and showError
     * decrements it again if that next-page load fails.
     */
    private int pageNo = 1; //请求第pageNo页的数据
    /**
     * Kept as a string for the presenter call; updateHasMore parses it with Integer.valueOf, so it
     * must stay a numeric string.
     */
    private String pageSize = "20"; //每页请求返回的项目数目
    /**
     * Null until the user types, so the first request goes out with a null keyword.
     */
    private String keyword;
    /**
     * True only between onLoadMore and the next render or error, which lets showError tell a
     * failed next page from a failed first page.
     */
    private boolean loadingMore; //是否正在加载下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_customer);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Null only if initViews never ran; detaching comes before super.onDestroy().
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    private void initViews() {
        Intent intent = getIntent();
        // The three extras are read under these keys as given and passed unchanged to
        // presenter.setParams before the first request.
        String partnerRole = intent.getStringExtra("intent_project_id");
        String partnerRoleName = intent.getStringExtra("customer_code");
        String savedCustomerData = intent.getStringExtra("key_customer_data");
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(getString(R.string.relation_custmer));
        adapter = new RelatedCustomerAdapter(this);
        btnOk.setEnabled(false); //初始化,未选择任何客户时禁用确定按钮
        adapter.setSelectionListener(new RelatedCustomerAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                // The count comes from the adapter, e.g. 3 enables OK and formats the label with
                // 3, while 0 disables OK again.
                if (selectedCount > 0) {
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false); // 未选择任何客户时禁用确定按钮
                }
                tvSelectedCustomers.setText(String.format(StringResolver.getString(R.string.yixuanze_dgekehu), selectedCount));
            }
        });

        //设置适配器
        listView.setAdapter(adapter);
        // Paging is by load-more only: hasMore stays false until a page arrives holding at least
        // pageSize items, and pull-to-refresh is turned off.
        listView.setOnMoreRefreshListener(this);
        listView.setHasMore(false);
        listviewPtr.setPullRefreshEnable(false);

        presenter = new PartnerRoleSettingPresenter();
        presenter.attach(this);
        presenter.setParams(partnerRole, partnerRoleName, savedCustomerData);
        presenter.loadCandidates(pageNo, pageSize, keyword); //请求客户列表
        searchGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts at page 1 and reloads; because pageNo is then 1,
                // renderCustomers clears the old rows instead of appending.
                keyword = s.toString();
                pageNo = 1;
                presenter.loadCandidates(pageNo, pageSize, keyword); //请求客户列表
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.top_left_text, R.id.btn_ok, R.id.tv_selected_customers, R.id.top_right_text})
    public void onViewClicked(View view) {
        // top_right_text is hidden in initViews and falls to the default branch, so its click does
        // nothing.
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.btn_ok:
                submitSelected();
                break;
            case R.id.tv_selected_customers:
                showSelectedCustomers();
                break;
            default:
                break;
        }
    }

    private void submitSelected() {
        selectedCustomers = adapter.getSelectedItems();
        // With an empty selection nothing is sent; the OK button is disabled in that case as well.
        Set<Map.Entry<Long, String>> kvs = selectedCustomers.entrySet();
        if (!kvs.isEmpty()) {
            List<Partner> partners = new ArrayList<>();
            for (Map.Entry<Long, String> kv : kvs) {
                Partner partner = new Partner();
                // Each entry becomes a Partner of type 1 whose code is the key as a decimal
                // string, e.g. key 1024 gives "1024", and whose name is the entry's value.
                partner.setType(1);
                partner.setCode(Long.toString(kv.getKey()));
                partner.setName(kv.getValue());
                partners.add(partner);
            }
            presenter.confirmPartners(partners);
        }
    }

    private void showSelectedCustomers() {
        Intent intent = new Intent(this, CommonSelectedActivity.class);
        Bundle bundle = new Bundle();
        // Refreshes the snapshot so onActivityResult has a map to compare with; request code 1 is
        // not checked on return.
        selectedCustomers = adapter.getSelectedItems();
        bundle.putSerializable("select_map", selectedCustomers);
        intent.putExtras(bundle);
        intent.putExtra("activity_name", StringResolver.getString(R.string.yixuankehu));
        intent.putExtra("selected_hint", StringResolver.getString(R.string.gong_dgekehu));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            HashMap<Long, String> newMap = (HashMap<Long, String>) data.getExtras().getSerializable("new_map");
            // Only a change in size is treated as an edit: the returned map replaces the snapshot
            // and is pushed to the adapter, while a map of equal size is ignored.
            if (selectedCustomers.size() != newMap.size()) {
                selectedCustomers.clear();
                selectedCustomers = newMap;
                adapter.setSelectedItems(newMap);
            }
        }
    }

    @Override
    public void renderCustomers(List<PartnerItem> customers) {
        // Either outcome of a request ends the load state and the refresh indicator before rows
        // are merged.
        loadingMore = false;
        listviewPtr.refreshComplete();
        // With pageSize 20, a batch of 20 keeps load-more on and a batch of 7 turns it off.
        updateHasMore(customers.size());
        // Page 1 replaces existing rows and later pages append; the first batch received becomes
        // this.customers itself, so later appends go into that same list object.
        if (pageNo == 1 && this.customers != null) {
            this.customers.clear();
        }
        if (this.customers == null) {
            this.customers = customers;
        } else {
            this.customers.addAll(customers);
        }
        adapter.setItems(this.customers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // A failed next page steps pageNo back, e.g. a failed page 3 returns it to 2 so the next
        // scroll asks for page 3 again; a failed first page leaves pageNo as is.
        if (loadingMore && pageNo > 1) {
            pageNo--;
        }
        loadingMore = false;
        listviewPtr.refreshComplete();
        showToast(message);
    }

    /**
     * 更新hasmore
     */
    private void updateHasMore(int length) {
        // A full page is taken to mean more may follow, so when the total is an exact multiple of
        // pageSize one further request returns an empty batch and turns load-more off.
        if (length < Integer.valueOf(pageSize)) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
    }

    @Override
    public void onLoadMore() {
        // loadingMore is set before pageNo is bumped so that showError can undo the bump if this
        // request fails.
        loadingMore = true;
        pageNo++;
        presenter.loadCandidates(pageNo, pageSize, keyword); //请求客户列表
    }

    public void onLoadFailed() {

    }

    public void onRefreshRequested() {

    }

}
