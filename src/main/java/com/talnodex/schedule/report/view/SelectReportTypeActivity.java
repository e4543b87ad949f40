/*
 * Hosts a tabbed pager of template-selection pages and relays results and events between them.
 * initView reads the launch intent and asks the presenter for plugin state, which leads to
 * setupTabs building up to three pages and closing the loading dialog. The activity serves as
 * listener for its fragments: getIntent2 hands over the launch intent and setResultIntent stores
 * the result. While registered on EventBus between onCreate and onDestroy, it dispatches three
 * events to the pages that implement ReportView.
 */
package com.talnodex.schedule.report.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.event.H5OperateEvent;
import com.talnodex.schedule.report.presenter.PluginStatePresenter;
import com.talnodex.schedule.report.view.adapter.ReportPagerAdapter;
import com.talnodex.visit.event.TemplateDataChangedEvent;
import com.talnodex.visit.event.TemplateSelectedEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.IndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectReportTypeActivity extends BaseActivity implements
        AllPluginFragment.OnFragmentInteractionListener,
        AllScheduleTemplateFragment.OnFragmentInteractionListener,
        AssignReportTypeFragment.FragmentInteractionListener,
        PluginStateView {


    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pages)
    IndexViewPager vpPages;

    private ReportPagerAdapter pagerAdapter;
    private PluginStatePresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new PluginStatePresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_report_type);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String templateType = intent.getStringExtra("templateType");
        ScheduleEntity scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        // The schedule id is null when the intent carried no schedule.
        presenter.loadPluginState(scheduleEntity != null ? scheduleEntity.getScheduleId() : null, templateType);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(StringResolver.getString(R.string.xuanzehuibaoneirong));
    }

    @Override
    public void setupTabs(boolean showTemplate, boolean showSchedule, boolean showMarket) {
        // The page order is fixed as assign, allschedule, allplugin. Flags (true, false, true)
        // give two pages, "assign" and "allplugin", and a visible tab strip.
        List<String> types = new ArrayList<>();
        if (showTemplate) {
            types.add("assign");
        }
        if (showSchedule) {
            types.add("allschedule");
        }
        if (showMarket) {
            types.add("allplugin");
        }
        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager(), types);
        vpPages.setAdapter(pagerAdapter);
        vpPages.setScanScroll(true);
        // A limit of 3 covers the most pages setupTabs can create, so none is destroyed when the
        // user swipes between them.
        vpPages.setOffscreenPageLimit(3);
        tlTab.setupWithViewPager(vpPages);
        // With zero or one page the tab strip is hidden.
        if (pagerAdapter.getCount() <= 1) {
            tlTab.setVisibility(View.GONE);
        } else {
            tlTab.setVisibility(View.VISIBLE);
        }
        // Dismisses the loading dialog shown by showProgress.
        hideProgress();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // greenrobot EventBus delivers to the onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }

    @Override
    public Intent getIntent2() {
        return getIntent();
    }

    @Override
    public void setResultIntent(Intent intent) {
        // The result code is always RESULT_OK, and the caller receives it only once finish runs.
        setResult(RESULT_OK, intent);
    }


    public void onEventMainThread(TemplateSelectedEvent event) {
        Log.i("SelectTemplateActivity", "receive - onTemplateSelectedResponse");
        // Only the current page is notified, and only if it is a ReportView. A schedule in the
        // event goes to setSchedule; otherwise postChosenTemplate posts the chosen template.
        if (pagerAdapter.getItem(vpPages.getCurrentItem()) instanceof ReportView) {
            if (event.getIntent() != null && event.getIntent().getSerializableExtra("scheduleEntity") != null) {
                ScheduleEntity entity = (ScheduleEntity) event.getIntent().getSerializableExtra("scheduleEntity");
                ((ReportView) pagerAdapter.getItem(vpPages.getCurrentItem())).setSchedule(entity);
            } else {
                ((ReportView) pagerAdapter.getItem(vpPages.getCurrentItem())).postChosenTemplate();
            }
        }
    }

    public void onEventMainThread(TemplateDataChangedEvent event) {
        Log.i("SelectTemplateActivity", "receive - onTemplateDataChangedMsg");
        // Indexes 0 to 2 are visited, and each page that implements ReportView reloads its list.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment != null && fragment instanceof ReportView) {
                ((ReportView) fragment).reloadList();
            }
        }
    }

    public void onEventMainThread(H5OperateEvent event) {
        Log.i("SelectTemplateActivity", "receive - onH5OperateSuccessEvent");
        // A null or failed event closes the activity with whatever result has been set.
        if (event == null || !event.isSuccess()) {
            finish();
            return;
        }
        if (event.isClose()) {
            finish();
        } else {
            // close is false on this path, so each page's markTemplateUsed records the id and
            // reloads.
            for (int i = 0; i < 3; i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof ReportView) {
                    ((ReportView) fragment).markTemplateUsed(event.getTemplateId(), event.isClose());
                }
            }
        }
    }
}
