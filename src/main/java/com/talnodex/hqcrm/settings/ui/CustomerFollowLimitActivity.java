/*
 * Edits follow-up limit rules for the scope named by the "key_type" intent extra. The presenter
 * and the adapter are both built with that key; the presenter loads data and pushes it in through
 * showItems. Saving turns the adapter's current items into ApplyScopeParam values for saveRules,
 * activity results are passed to the adapter, and the presenter is detached on destroy.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.model.ApplyScopeParam;
import com.talnodex.hqcrm.settings.model.PoolApplyScope;
import com.talnodex.hqcrm.settings.presenter.FollowUpLimitPresenter;
import com.talnodex.hqcrm.settings.ui.adapter.CustomerFollowLimitAdapter;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * The route name is the class's full name.
 */
@Page("com.talnodex.hqcrm.settings.ui.CustomerFollowLimitActivity")
public class CustomerFollowLimitActivity extends CRMBaseActivity implements SettingListView {
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    FollowUpLimitPresenter presenter;
    CustomerFollowLimitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_follow_limit);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Passed on unchanged, even when the extra is missing and the value is null.
        String key = getIntent().getStringExtra("key_type");
        presenter = new FollowUpLimitPresenter(this, key);
        adapter = new CustomerFollowLimitAdapter(this, key);
        top_activity_name.setText(presenter.getTitle());
        top_right_text.setText(getString(R.string.baocun));
        recyclerView.setAdapter(adapter);
        // The refresh is requested before admin visibility is set; rows reach the adapter through
        // showItems.
        presenter.onRefresh();
        boolean isAdmin = UserInfo.getUserInfo().isEntAdmin();
        top_right_text.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE); //非企业管理员不可见
    }

    @OnClick(R.id.top_left_text)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void submit() {
        // Sends whatever the adapter holds now, including unsaved edits from its rows.
        List<ApplyScopeParam> param = ApplyScopeParam.fromScopes(adapter.getItems());
        presenter.saveRules(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against results arriving before initViews has built the adapter.
        if (null != adapter) {
            adapter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showItems(List<PoolApplyScope> items) {
        adapter.setItems(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed view.
        if (null != presenter) {
            presenter.detach();
        }
    }
}
