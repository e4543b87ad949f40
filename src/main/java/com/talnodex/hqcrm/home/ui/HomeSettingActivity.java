/*
 * Shows the home-screen settings as reorderable lists of reports, apps and cards, each in its own
 * RecyclerView under a titled header; the report list is set up only when the user has M_REPORT
 * permission. onCreate binds the views, builds the adapters, then creates a HomePresenter2 that
 * loads the settings and hands them back through showSettings. showSettings fills each adapter and
 * enables drag reordering. The FunctionConfig received there is what the save button sends back to
 * the presenter, and any toast from the presenter closes the screen with RESULT_OK.
 */
package com.talnodex.hqcrm.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.home.adapter.HomeSettingAdapter;
import com.talnodex.hqcrm.home.cards.FunctionConfig;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.home.presenter.HomePresenter2;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.util.drag.DragStartListener;
import com.talnodex.util.drag.SimpleDragCallback;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 首页设置页面
 *
 */
@Page("com.talnodex.hqcrm.report.ui.HomeSettingActivity")
public class HomeSettingActivity extends CRMBaseActivity implements HomePresenter2.HomeView {
    private static final String TAG = HomeSettingActivity.class.getSimpleName();

    @BindView(R.id.rv_setting_report)
    RecyclerView rvSettingReport;
    @BindView(R.id.rv_setting_app)
    RecyclerView rvSettingApp;
    @BindView(R.id.rv_setting_card)
    RecyclerView rvSettingCard;

    /**
     * adapterReport stays null without M_REPORT permission; every use of it is guarded by the same
     * permission check.
     */
    private HomeSettingAdapter adapterReport;
    private HomeSettingAdapter adapterApp;
    private HomeSettingAdapter adapterCard;

    /**
     * Set only by showSettings; null until the presenter delivers the loaded configuration.
     */
    private FunctionConfig settings;
    private HomePresenter2 presenter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomeSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_setting);
        ButterKnife.bind(this);
        // Adapters must exist before initPresenter, since loadSettings may call showSettings,
        // which fills them.
        initAdapters();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    private void initPresenter() {
        presenter = new HomePresenter2();
        presenter.attach(this);
        presenter.loadSettings(this);
    }

    private void initAdapters() {

        if (AuthorityManager.getInstance().hasModulePermission("M_REPORT")) {
            adapterReport = new HomeSettingAdapter(this, true);
            setupSection(adapterReport, rvSettingReport, getString(R.string.hom_setting_report_title));
        }

        adapterApp = new HomeSettingAdapter(this, false);
        setupSection(adapterApp, rvSettingApp, getString(R.string.hom_setting_app_title));

        adapterCard = new HomeSettingAdapter(this, false);
        setupSection(adapterCard, rvSettingCard, getString(R.string.hom_setting_card_title));
    }

    private void setupSection(HomeSettingAdapter adapter, RecyclerView recyclerView,
                              String title) {
        // Inflated without a parent, the header gets no layout params from the XML, so full-width,
        // wrap-content params are set explicitly.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_home_setting_top, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvTitle = (TextView) header.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // HeaderRecyclerAdapter wraps the section adapter so the title header is shown together
        // with the section's items.
        HeaderRecyclerAdapter wrapper = new HeaderRecyclerAdapter(adapter);
        wrapper.addHeaderView(header);
        recyclerView.setAdapter(wrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick({R.id.tv_back, R.id.tv_save})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Back cancels without saving; save hands the current settings to the presenter and leaves
        // closing the screen to the showToast callback.
        switch (v.getId()) {
            case R.id.tv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save:
                presenter.saveSettings(settings);
                break;
            default:
                break;

        }
    }

    /**
     * Any message from the presenter, not only a save confirmation, sets RESULT_OK and closes the
     * screen.
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSettings(FunctionConfig settings) {
        this.settings = settings;
        // Same permission check as initAdapters, so adapterReport is never used when it was not
        // created.
        if (AuthorityManager.getInstance().hasModulePermission("M_REPORT")) {
            setupList(adapterReport, rvSettingReport, this.settings.getReport());
        }
        setupList(adapterApp, rvSettingApp, this.settings.getApp());
        setupList(adapterCard, rvSettingCard, this.settings.getCard());
    }

    private void setupList(HomeSettingAdapter adapter, RecyclerView recyclerView,
                           List<FunctionItem> list) {
        // Each call creates a fresh ItemTouchHelper tied to this adapter, and the adapter's drag
        // starter calls helper.startDrag, so the adapter can begin dragging a chosen row on
        // demand.
        SimpleDragCallback simpleDragCallback = new SimpleDragCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(simpleDragCallback);
        adapter.setDragStarter(new DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                helper.startDrag(viewHolder);
            }
        });
        helper.attachToRecyclerView(recyclerView);
        // notifyDataSetChanged redraws the whole list after the items are replaced.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }
}
