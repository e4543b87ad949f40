/*
 * Edits the ordered list of work-report content items (ScheduleTemplate) for one report type. The
 * list, the adapter and the type code are static fields, so the static onReportsLoaded, getReports
 * and getTypeName can reach them without an instance; onDestroy resets all three. The first
 * contents come from the "listTemplate" intent extra, or, when it is absent, from
 * VisitEntrancePresenter, and onListLoaded converts VisitEntrance entries into items. Items can be
 * reordered by dragging. Leaving through back returns the list and the switch state to the caller.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.db.entity.ScheduleTemplate;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.plugin.jsbridge.param.ParamDataList;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.drag.SimpleDragCallback;
import com.talnodex.visit.adapter.WorkReportContentAdapter;
import com.talnodex.visit.callback.VisitRecordListCallback;
import com.talnodex.visit.entity.VisitEntrance;
import com.talnodex.visit.presenter.VisitEntrancePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkReportContentActivity extends BaseActivity implements View.OnClickListener ,VisitRecordListCallback {
    /**
     * Shared by instance and static methods. It is null before initView and again after onDestroy.
     */
    private static List<ScheduleTemplate> reports;
    private static WorkReportContentAdapter adapter;
    private LinearLayout emptyView;
    private CheckBox switchCb;
    private TextView bottomText;
    private TextView emptyDesc;
    private Dialog templateDialog;
    /**
     * Starts from the "switchIsCheck" extra, is changed by the checkbox only for admins, and is
     * returned on back.
     */
    private boolean switchChecked;
    /**
     * Decides whether tapping the add row opens the plugin/template chooser or goes straight to
     * the template page.
     */
    private boolean hasTemplate;

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_report_content);

        TextView activityName = (TextView) findViewById(R.id.top_activity_name);
        activityName.setText(StringResolver.getString(R.string.gongzuohuibaoneirong));
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView splitLine = (TextView) findViewById(R.id.top_right_text);
        splitLine.setVisibility(View.GONE);
        splitLine.setOnClickListener(this);
        RelativeLayout addContent = (RelativeLayout) findViewById(R.id.report_template_rl);
        addContent.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        switchCb = (CheckBox) findViewById(R.id.switch_cb);
        bottomText = (TextView) findViewById(R.id.bottom_tv);
        emptyDesc = (TextView) findViewById(R.id.empty_desc);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(WorkReportContentActivity.this, LinearLayoutManager.VERTICAL, false));
        // A new list is created on every initView and replaces any earlier static list.
        reports = new ArrayList<>();
        adapter = new WorkReportContentAdapter(WorkReportContentActivity.this, reports, emptyView);
        recyclerView.setAdapter(adapter);
        // Drag-to-reorder: the callback wraps the adapter, the helper attaches to the
        // RecyclerView, and the adapter is also given the helper.
        SimpleDragCallback callback = new SimpleDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchHelper(helper);


        // Only when Config.isSysAdminZero() is true can the switch be toggled. Otherwise it is
        // disabled and switchChecked keeps the value from the intent.
        if (!Config.isSysAdminZero()) {
            switchCb.setEnabled(false);
        } else {
            switchCb.setEnabled(true);
            switchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Instrumented
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this,buttonView, isChecked);
                    switchChecked = isChecked;
                }
            });
        }

        // Runs after the adapter and the switch are set up, because it fills reports and calls
        // switchCb.setChecked.
        loadIntentData();
    }


    private void loadIntentData() {
        hasTemplate = PluginCommonUtils.isPluginEnabled();
        Intent intent = getIntent();
        // The extras read here are "switchIsCheck", "type" and "listTemplate". A missing type
        // gives 0.
        switchChecked = intent.getBooleanExtra("switchIsCheck", false);
        reportType = intent.getIntExtra("type", 0);
        List<ScheduleTemplate> reportList = (List<ScheduleTemplate>) intent.getSerializableExtra("listTemplate");
        // When the caller passes a list, it is used as is and the presenter is never created.
        if (reportList != null) {
            reports.addAll(reportList);
            adapter.refresh(reportList);
        } else {
            // The presenter receives this activity, which as a VisitRecordListCallback takes a
            // VisitEntrance list in onListLoaded.
            VisitEntrancePresenter presenter = new VisitEntrancePresenter(WorkReportContentActivity.this);
            presenter.loadEntrances(WorkReportContentActivity.this, reportType);

        }
        switchCb.setChecked(switchChecked);

        // Type codes 1 to 4 select the empty-state word; for example, 3 puts the huiyi string into
        // the message. Any other code leaves emptyDesc unchanged. getTypeName uses the same codes.
        if (reportType == 1) {
            setEmptyDesc(StringResolver.getString(R.string.baifang));
        } else if (reportType == 2) {
            setEmptyDesc(StringResolver.getString(R.string.renwu));
        } else if (reportType == 3) {
            setEmptyDesc(StringResolver.getString(R.string.huiyi));
        } else if (reportType == 4) {
            setEmptyDesc(StringResolver.getString(R.string.peixun));
        }
    }

    private void setEmptyDesc(String item) {
        // The chosen word is substituted into the placeholder of the empty_title_desc format
        // string.
        emptyDesc.setText(String.format(StringResolver.getString(R.string.empty_title_desc), item));
    }


    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.report_template_rl) {
            // Non-admins only get a toast and cannot open the add flow.
            if (!Config.isSysAdminZero()) {
                ToastUtils.show(WorkReportContentActivity.this, StringResolver.getString(R.string.feiqiyeguanliyuanwuquanbianji));
            } else {
                if (hasTemplate) {
                    showTemplateDialog();
                } else {
                    openPage(true);
                }
            }
        } else if (id == R.id.select_plugin_tv) {
            // These ids exist only inside the dialog, so templateDialog has already been created
            // when they arrive.
            templateDialog.dismiss();
            openPage(false);
        } else if (id == R.id.select_template_tv) {
            templateDialog.dismiss();
            openPage(true);
        } else if (id == R.id.tv_cancel) {
            templateDialog.dismiss();
        }
    }


    private void openPage(boolean isTemplate) {
        // Builds base + "?type=plugIn" for a plugin or base + "?type=template"; with a base of "u"
        // the template case gives "u?type=template".
        StringBuilder sb = new StringBuilder(Config.getSelectTemplate2NativeUrl());
        sb.append("?");
        if (!isTemplate) {
            sb.append("type=plugIn");
        } else {
            sb.append("type=template");
        }
        PluginLauncher.open(this, sb.toString());
    }


    /**
     * Static entry that replaces the whole list with paramDataList's data and refreshes the
     * adapter. It needs reports and adapter to be set, which is only true between initView and
     * onDestroy.
     */
    public static void onReportsLoaded(ParamDataList paramDataList) {
        List<ScheduleTemplate> data = paramDataList.getData();
        reports.clear();
        reports.addAll(data);
        adapter.refresh(reports);
    }

    /**
     * Returns the live static list, not a copy, so callers see later changes and can make their
     * own.
     */
    public static List<ScheduleTemplate> getReports() {
        return reports;
    }

    /**
     * Returns null for any code outside 1 to 4, including 0 after onDestroy.
     */
    public static String getTypeName() {
        String typeName = null;
        switch (reportType) {
            case 1:
                typeName = "visit";
                break;
            case 2:
                typeName = "task";
                break;
            case 3:
                typeName = "meet";
                break;
            case 4:
                typeName = "train";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * Static so that getTypeName works without an instance; onDestroy resets it to 0.
     */
    private static int reportType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics releases the adapter built with this activity. onListLoaded checks
        // for these nulls.
        reports = null;
        adapter = null;
        reportType = 0;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // reports is the ArrayList created in initView, which is Serializable. The result code 0
        // equals RESULT_CANCELED, so callers must read the extras whatever the code.
        intent.putExtra("reportList", (Serializable) reports);
        intent.putExtra("switchIsCheck", switchChecked);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onListLoaded(List<VisitEntrance> list) {
        // An entry of type "p" becomes a plugIn item whose serviceId is parsed from the id, and a
        // non-numeric id makes parseLong throw. Every other entry becomes a template item with
        // serviceId 0 and the id kept as a string. A null or empty list converts to nothing.
        List<ScheduleTemplate> scheduleTemplates = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (VisitEntrance visitEntrance : list) {
                ScheduleTemplate s = new ScheduleTemplate();
                if (TextUtils.equals(visitEntrance.getType(), "p")) {
                    s.setServiceName(visitEntrance.getEntranceName());
                    s.setRangeDesc(visitEntrance.getScope());
                    s.setIsNotNull(visitEntrance.getIsNotNull());
                    s.setTemplateType("plugIn");
                    s.setServiceId(Long.parseLong(visitEntrance.getId()));
                    s.setShortDesc(visitEntrance.getDesc());
                } else {
                    s.setTemplateName(visitEntrance.getName());
                    s.setOrgName(visitEntrance.getScope());
                    s.setIsNotNull(visitEntrance.getIsNotNull());
                    s.setTemplateType("template");
                    s.setTemplateId(visitEntrance.getId());
                    s.setServiceId(0L);
                    s.setTemplateDesc(visitEntrance.getDesc());
                }
                scheduleTemplates.add(s);
            }
        }
        // If the activity was destroyed before the load returned, the converted items are dropped.
        if (reports == null || adapter == null) {
            return;
        }
        // Appends to the current items rather than replacing them.
        reports.addAll(scheduleTemplates);
        adapter.refresh(scheduleTemplates);
    }


    private void showTemplateDialog() {
        // Created once on first use and reused after that.
        if (templateDialog == null) {
            templateDialog = new Dialog(this, R.style.DialogNoTitle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_template, null);
            TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
            TextView selectPlugB = (TextView) view.findViewById(R.id.select_plugin_tv);
            TextView selectTemplateTv = (TextView) view.findViewById(R.id.select_template_tv);
            selectPlugB.setOnClickListener(this);
            selectTemplateTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            templateDialog.setContentView(view);
        }
        if (!(templateDialog instanceof Dialog)) {
            templateDialog.show();
        } else {
            // A non-null templateDialog always passes the instanceof check, so it is handed to
            // VdsAgent.showDialog.
            Dialog dialog = templateDialog;
            VdsAgent.showDialog(dialog);
        }
    }
}
