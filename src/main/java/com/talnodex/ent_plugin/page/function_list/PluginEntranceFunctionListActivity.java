/*
 * Shows the services of one plugin entrance as a checkable list and returns that entrance to the
 * caller when the user confirms. The activity reads the entrance from its launch intent, gives it
 * to a presenter, and then acts as that presenter's view. The presenter pushes the service list
 * into the adapter. On a row tap it updates the service and asks for that row to be redrawn. On
 * confirm it calls back so the screen finishes with the entrance as its result, under
 * "result_entrance" with RESULT_OK. Back, or a missing entrance, finishes without setting a
 * result.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import java.util.List;

public class PluginEntranceFunctionListActivity extends UserTrackActivity implements PluginEntranceFunctionListContract.View2 {

    /**
     * Launches the screen for a result. The "params_entrance" key must match the one loadEntrance
     * reads, and requestCode returns in the caller's onActivityResult.
     */
    public static void start(Activity activity, int requestCode, PluginEntrance entrance) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginEntranceFunctionListActivity.class);
        intent.putExtra("params_entrance", entrance);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R2.id.rv_list)
    IRecyclerView rvList;
    @BindView(R2.id.psl_status)
    HPageStatusLayout pslStatus;

    private PluginEntrance entrance;
    private PluginEntranceFunctionListContract.Presenter presenter;
    private PluginEntranceFunctionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entrance is loaded first because both the presenter and the header text need it.
        // Without one the screen closes and none of the later steps run.
        if (!loadEntrance(savedInstanceState)) {
            finish();
            return;
        }
        // The adapter is created here, before initViews attaches it. loadData comes last because
        // showServices writes into the bound views and the adapter.
        initPresenter();
        initViews();
        loadData();
    }

    private boolean loadEntrance(Bundle bundle) {
        // Only the intent extra is read, so the entrance always comes from the launch intent.
        entrance = getIntent().getParcelableExtra("params_entrance");
        return entrance != null;
    }

    private void initPresenter() {
        presenter = new PluginEntranceFunctionListPresenter(this, entrance);
        adapter = new PluginEntranceFunctionListAdapter(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_entrance_function_list);
        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // attachToRoot is false, so the list's layout params apply but the header is added only
        // through addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.view_plugin_function_list_header, rvList, false);
        TextView tvHint = (TextView) header.findViewById(R.id.tv_hint);
        // The format string gets the entrance name as its only argument.
        tvHint.setText(String.format(getString(R.string.beixuanzhongdegongnnegkeyizai__), entrance.getName()));
        rvList.addHeaderView(header);
        rvList.setIAdapter(adapter);

        bindAdapterListener();
    }

    private void bindAdapterListener() {
        adapter.setItemClickListener(new ItemSelectionListener<PluginService>() {
            @Override
            public void onItemSelected(int position, PluginService data) {
                // Row taps go straight to the presenter, which updates the service and calls
                // refreshItem for the same position.
                presenter.toggleService(position, data);
            }
        });
    }

    private void loadData() {
        presenter.loadServices();
    }

    @OnClick({R2.id.tv_back, R2.id.tv_confirm})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            presenter.confirmSelection();
        }
    }

    @Override
    public void showServices(List<PluginService> services) {
        // A null or empty list shows the empty status. The list is still passed to the adapter,
        // which treats null as empty.
        pslStatus.setStatus(CollectionUtils.isEmpty(services) ? PageStatus.EMPTY : PageStatus.NORMAL);
        adapter.setItems(services);
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void finishWithResult(PluginEntrance entrance) {
        Intent intent = new Intent();
        intent.putExtra("result_entrance", entrance);
        setResult(RESULT_OK, intent);
        finish();
    }
}
