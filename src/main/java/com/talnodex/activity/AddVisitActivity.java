/*
 * Drives the screen that creates or edits one schedule entry: a customer visit (one customer, or a
 * route-based visit with only an execution date) or a task, meeting or training with title, place
 * and linked customers. initViews reads the launching Intent into fields, binds the form, and in
 * edit mode reloads the stored entry on a worker thread and refills the form through
 * fillFromEntity. Child screens for description, customers, executors, projects, templates,
 * reminder, repeat and route report back through onActivityResult, which updates fields such as
 * noticeJson, repeatJson, repeatType and the selection lists. Submitting validates the form,
 * checks local schedules for a time overlap unless the entry is whole-day or route-based, then
 * posts buildRequestParams to the create or update URL. Worker and HTTP callbacks only send
 * message codes to uiHandler, and handleMessage performs each next step on the UI thread.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.async.AsyncLoader;
import com.talnodex.base.async.LoadCallback;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.config.format.RepeatFormatter;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.PlanSelfSchedule;
import com.talnodex.db.entity.PlanSubSchedule;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.ScheduleRemind;
import com.talnodex.db.entity.ScheduleRepeat;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.ui.impl.OnlineSelectActivity;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.params.RequestParams2;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;
import com.talnodex.util.cache.CacheUtil;
import com.talnodex.util.DateUtil;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.ListUtils;
import com.talnodex.util.TimeUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.activity.ScheduleOperExectorActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.visit.converter.ScheduleConverter;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleRoute;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.entity.VisitRouteEntity;
import com.talnodex.visit.util.ScheduleTimeUtil;
import com.talnodex.visit.schedule.ScheduleViewHelper;
import com.talnodex.visit.query.ScheduleIdQuery;
import com.talnodex.visit.query.ScheduleListQuery;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.work.ui.activity.CommonVoiceAndTextInputActivity;
import com.talnodex.work.ui.activity.SelectProjectActivity;
import com.talnodex.work.ui.adapter.ProjectSelectionCache;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑拜访界面
 */
public class AddVisitActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = AddVisitActivity.class.getSimpleName();
    public static final String selfName = StringResolver.resolve(R.string.woziji);

    /**
     * Order matters: buildRemindJson and buildRemindEntity send a label's index plus one as the
     * reminder type, except the last entry (R.string.zidingyi, index 10 of 11), which is sent as
     * 99; fillFromEntity maps codes back the same way. Example: the label at index 3 goes out as
     * type "4", and a stored type "4" shows remindLabels[3] again. Inserting or reordering entries
     * changes the meaning of codes already stored.
     */
    public static final String[] remindLabels = {
            StringResolver.resolve(R.string.dangtianshangwu9_00), "1\u5929\u524d\u4e0a\u53489:00",
            "2\u5929\u524d\u4e0a\u53489:00", StringResolver.resolve(R.string.kaishigongzuoshi),
            "5\u5206\u949f\u524d", "15\u5206\u949f\u524d", "30\u5206\u949f\u524d", "1\u5c0f\u65f6\u524d", "2\u5c0f\u65f6\u524d",
            "1\u5929\u524d", StringResolver.resolve(R.string.zidingyi)};

    /**
     * Six labels indexed by repeatType, 0 (R.string.wu) through 5 (R.string.zidingyi);
     * parseRepeatResult only refreshes repeatView for a repeatType inside this range.
     */
    private static final String[] repeatLabels = {StringResolver.resolve(R.string.wu),
            StringResolver.resolve(R.string.meitian),
            StringResolver.resolve(R.string.meizhou), StringResolver.resolve(R.string.meiyue),
            StringResolver.resolve(R.string.meinian), StringResolver.resolve(R.string.zidingyi)};
    private TextView customerNameView;
    private TextView descriptionView;
    private TextView executorsView;
    private View chooseCustomerIcon;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private RelativeLayout descriptionLayout;
    private RelativeLayout relationCustomerLayout;
    private RelativeLayout respectivelyLayout;
    private CheckBox respectivelyCheck;
    private CheckBox locationCheck;
    private RelativeLayout stopRepeatLayout;
    private RelativeLayout choosePeoplesLayout;
    private RelativeLayout autoLocationLayout;
    private LinearLayout taskNameLayout;
    private LinearLayout taskPlaceLayout;
    private RelativeLayout taskCustomerLayout;
    private LinearLayout relationLayout;
    private LinearLayout noticeLayout;
    private RelativeLayout noticeReportLayout;
    private RelativeLayout noticeTimeLayout;
    private CheckBox wholeDayCheck;
    private RelativeLayout selectProjectLayout;
    private TextView executeTimeView;

    /**
     * Route of a route-based visit, passed in by start() or the "visitRoute" extra, or picked
     * through request 10031; buildRequestParams prefers its id over the edited entity's own route.
     */
    private VisitRouteEntity visitRoute;
    /**
     * Last save request; requestSaveSchedule cancels it if it is still running before posting
     * another one.
     */
    private RequestHandle requestHandle;
    private TextView endRepeatView;
    private TextView repeatView;
    /**
     * Working repeat settings with string values under isCustom, type, definition and endTime.
     * Seeded by initRepeatFromEntity or initRepeatJson, changed by parseRepeatResult and the
     * stop-repeat picker, read by buildRepeatJson and buildRepeatEntity, and replaced by an empty
     * object in resetRepeatIfCrossDay.
     */
    private JSONObject repeatJson;
    /**
     * Working reminder with keys label, value, isbida and bidatype. The label string itself is
     * what buildRemindJson looks up in remindLabels, so it must equal an entry exactly to be sent
     * as anything other than type 0.
     */
    private JSONObject noticeJson;
    private TextView noticeView;
    private TextView crmProjectLabelView;
    private RelativeLayout templateLayout;
    private ClearEditText titleEdit;
    private ClearEditText addressEdit;
    private FrameLayout containerLayout;
    private View maskView;
    private TextView customersView;
    private View customerIconView;
    /**
     * Created in initData right after scheduleEntity is read, so it is handed the edited entity,
     * or null for a new entry.
     */
    private ScheduleViewHelper visitHelper;
    private TextView templateView;
    private TextView projectView;
    /**
     * Non-null means edit mode: it selects the update URL, adds the id and updateTime to the
     * request, locks the split-execution checkbox and gives getTimeOf its fallbacks. It starts as
     * the caller's "entity" extra and is replaced by the stored copy in onEntityLoaded.
     */
    private ScheduleEntity scheduleEntity;
    private View lineRelationCustomer;
    private View lineRelationProject;
    private View lineStopRepeat;
    private View lineNotice;
    /**
     * Built once per screen instance as uid_millis and sent as "code" only when creating, so a
     * repeated submit from the same screen carries the same code.
     */
    private String requestCode;
    private RelativeLayout crmProjectLayout;
    private TextView crmProjectView;
    private View lineCrmProject;
    private TextView projectLabelView;
    private LinearLayout visitRouteLayout;
    private TextView routeNameView;
    private LinearLayout executeTimeExpandLayout;
    private LinearLayout executeTimeLayout;

    /**
     * Injected in initViews before refreshUi, which is the first code that reads it for the CRM
     * project labels.
     */
    @Inject
    public IEntSettingPresenter entSetting;
    /**
     * When true, a successful route save finishes without setting result 1005; kept across state
     * restore.
     */
    private boolean noNeedResult = false;
    /**
     * When true, a successful route save posts VisitFragment.GroupUpdateEvent on EventBus and
     * shows the success toast; kept across state restore.
     */
    private boolean syncEvent = true;

    /**
     * Opens the screen as a new route visit: type 1 with visittype 1 selects the route layout,
     * noNeedResult and syncEvent make a successful save announce itself through EventBus instead
     * of an activity result, and only the route's id and name are copied into the VisitRouteEntity
     * extra. It uses startActivity, so no result reaches the caller.
     */
    public static void start(Activity activity, VisitRouteDetail visitRouteDetail) {
        VisitRouteEntity r = new VisitRouteEntity();
        r.id = visitRouteDetail.getId();
        r.name = visitRouteDetail.getName();
        Intent intent = new Intent();
        intent.setClass(activity, AddVisitActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("visittype", 1);
        intent.putExtra("noNeedResult", true);
        intent.putExtra("syncEvent", true);
        intent.putExtra("titleName", StringResolver.resolve(R.string.xinjianxianlubaifang));
        intent.putExtra("visitRoute", r);
        activity.startActivity(intent);
    }

    private TextView descriptionText;

    private String titleName = "";
    /**
     * Customers linked to a non-visit entry; visits (type 1) keep their one customer in
     * customerCode and customerName instead.
     */
    private ArrayList<ItemModel> selectedCustomers;
    /**
     * Linked projects as code/name items; replaced by request 1008 and sent through
     * visitHelper.toJsonArray.
     */
    private ArrayList<ItemModel> selectedProjects;
    /**
     * CRM projects, used only in the internal edition; request 25 keeps at most one entry here.
     */
    private ArrayList<ItemModel> selectedCrmProjects;
    /**
     * Executors as MenuItem code/name pairs; refreshExecutors keeps the current user, or the
     * edited entry's creator, at index 0.
     */
    private List<MenuItem> executors;

    /**
     * Initial time from the "time" extra, raised to now when it lies in the past or is missing;
     * refreshUi seeds the start, end or execution text from it.
     */
    private long startMillis = 0;
    /**
     * Entry kind from the "type" extra: 1 gets the visit layout with a single customer, any other
     * value the task layout, where 2, 3 and 4 only change hints and labels.
     */
    private int type = 1;

    /**
     * 0 for an ordinary visit, 1 for a route-based visit; 1 is also forced when the edited entity
     * has a route. Route visits hide the customer and reminder rows, use one execution date, skip
     * the overlap check and send a shorter request.
     */
    private int visitType = 0;

    /**
     * Set when the caller passed cusCode; both customer pickers then ignore taps and the chooser
     * icons are hidden.
     */
    private boolean customerPreset = false;

    private String customerName = "";
    private String customerCode = "";
    private String desc = "";
    /**
     * Read once in initData; the time picker follows the device's 12/24-hour setting.
     */
    private boolean is24HourFormat = false;

    /**
     * Empty means no template, and the request then carries tempId as an empty string.
     */
    private String templateId = "";
    private String templateName = "";
    private TextView titleView;

    private TextView topRightText;
    private TextView topLeftText;

    /**
     * Index into repeatLabels: 0 none, 1 to 4 the plain repeat types (the same digit as
     * repeatJson's "type"), 5 custom. isRepeatEnabled is simply repeatType != 0.
     */
    private int repeatType = 0;

    /**
     * Copies the launching Intent into fields; initViews calls it before any view is bound, so
     * only fields are set here. Order inside matters: type is read before parseCustomerExtra,
     * which branches on it, and visitType is forced to 1 for an entity with a route before the
     * layout setup reads it.
     */
    public void initData() {
        requestCode = UserInfo.getUserInfo().getUid() + "_" + System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("titleName");
            long now = Calendar.getInstance().getTimeInMillis();
            startMillis = intent.getLongExtra("time", now);
            // Example: a "time" extra from an hour ago, or no extra at all, both end up as the
            // current time; a future time is kept as given.
            if (startMillis < now) {
                startMillis = now;
            }
            type = intent.getIntExtra("type", 1);
            visitType = intent.getIntExtra("visittype", 0);
            Serializable r = intent.getSerializableExtra("visitRoute");
            if (r != null) {
                visitRoute = (VisitRouteEntity) r;
            }
            noNeedResult = intent.getBooleanExtra("noNeedResult", false);
            syncEvent = intent.getBooleanExtra("syncEvent", false);
            parseCustomerExtra(intent);
            // A missing extra leaves executors null; refreshExecutors later replaces it with a new
            // list before adding the current user.
            executors = (ArrayList<MenuItem>) intent.getSerializableExtra("execs");

            desc = intent.getStringExtra("desc");

            parseProjectExtra(intent);

            parseCrmProjectExtra(intent);

            // Edit mode: the caller's entity supplies the id, route, creator and repeatInfo used
            // before the stored copy is reloaded in refreshUi.
            scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("entity");
            if (scheduleEntity != null && scheduleEntity.getRoute() != null) {
                this.visitType = 1;
            }
            initRepeatFromEntity();
        }
        visitHelper = new ScheduleViewHelper(this, scheduleEntity);
        is24HourFormat = DateFormat.is24HourFormat(this);
    }

    /**
     * Only in the internal edition: a non-empty CRMPRO_CODE preselects one CRM project named by
     * CRMPRO_NAME; otherwise selectedCrmProjects stays null.
     */
    protected void parseCrmProjectExtra(Intent intent) {
        if (DeviceUtils.isInternalEdition()) {
            String crmProjectId = intent.getStringExtra("CRMPRO_CODE");
            String crmProName = intent.getStringExtra("CRMPRO_NAME");
            if (!TextUtils.isEmpty(crmProjectId)) {
                selectedCrmProjects = new ArrayList<ItemModel>();
                ItemModel project = new ItemModel();
                project.setCode(crmProjectId);
                project.setName(crmProName);
                selectedCrmProjects.add(project);
            }
        }
    }

    /**
     * A non-empty proCode preselects one project; only the code is checked, so its name may be
     * null.
     */
    protected void parseProjectExtra(Intent intent) {
        String projectId = intent.getStringExtra("proCode");
        String projectName = intent.getStringExtra("proName");
        if (!TextUtils.isEmpty(projectId)) {
            selectedProjects = new ArrayList<ItemModel>();
            ItemModel project = new ItemModel();
            project.setCode(projectId);
            project.setName(projectName);
            selectedProjects.add(project);
        }
    }

    /**
     * A non-empty cusCode locks the customer: visits keep it in customerCode and customerName,
     * other types as the single item of selectedCustomers. Depends on type having been read from
     * the Intent first.
     */
    protected void parseCustomerExtra(Intent intent) {
        String preCustomerCode = intent.getStringExtra("cusCode");
        String preCustomerName = intent.getStringExtra("cusName");
        if (!TextUtils.isEmpty(preCustomerCode)) {
            if (type == 1) {
                customerCode = preCustomerCode;
                customerName = preCustomerName;
            } else {
                selectedCustomers = new ArrayList<ItemModel>();
                ItemModel item = new ItemModel();
                item.setCode(preCustomerCode);
                item.setName(preCustomerName);
                selectedCustomers.add(item);
            }
            customerPreset = true;
        }
    }

    /**
     * Binds the form and fills it. initData and initTopBar run first because later lines read
     * titleName, type and the time views bound in initTopBar; the layout setup for the entry kind
     * precedes refreshUi so the visibility changes there apply on top of it.
     */
    @Override
    public void initViews() {
        initData();
        initTopBar();

        // Injection must come before refreshUi, whose internal-edition branch calls
        // entSetting.getLabel.
        SOSApplication.getInstance().inject(this);

        taskNameLayout = (LinearLayout) this.findViewById(R.id.ll_task_name);
        taskNameLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 仅拦截点击
            }
        });
        titleEdit = (ClearEditText) this.findViewById(R.id.cet_title);
        addressEdit = (ClearEditText) this.findViewById(R.id.cet_address);
        noticeView = (TextView) this.findViewById(R.id.tv_notice);
        repeatView = (TextView) this.findViewById(R.id.tv_repeat);
        descriptionView = (TextView) this.findViewById(R.id.tv_task_description);
        endRepeatView = (TextView) this.findViewById(R.id.tv_end_repeat);

        taskPlaceLayout = (LinearLayout) this.findViewById(R.id.ll_task_place);
        taskPlaceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 仅拦截点击
            }
        });
        taskCustomerLayout = (RelativeLayout) this.findViewById(R.id.rl_task_customer);

        selectProjectLayout = (RelativeLayout) findViewById(R.id.rl_select_project);
        selectProjectLayout.setOnClickListener(this);

        templateLayout = (RelativeLayout) this.findViewById(R.id.rl_select_template);
        templateView = (TextView) this.findViewById(R.id.tv_template);

        respectivelyLayout = (RelativeLayout) this.findViewById(R.id.rv_respectively);
        respectivelyCheck = (CheckBox) this.findViewById(R.id.cb_respectively_executed);
        // In edit mode the box is held at the edited entity's stored value. CompoundButton does
        // not re-notify a listener from inside its own callback, so the nested setChecked does
        // not loop.
        respectivelyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                if (scheduleEntity != null) {
                    // 编辑状态不允许改变成员单独执行属性
                    respectivelyCheck.setChecked("1".equals(scheduleEntity.getIsEach()));
                }
            }
        });
        templateLayout.setOnClickListener(this);

        relationLayout = (LinearLayout) this.findViewById(R.id.ll_relation);
        noticeLayout = (LinearLayout) this.findViewById(R.id.ll_notice);

        noticeReportLayout = (RelativeLayout) this.findViewById(R.id.rl_notice_reportsettings);
        noticeTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_notice_time);

        wholeDayCheck = (CheckBox) this.findViewById(R.id.cb_if_whole_day);
        wholeDayCheck.setOnCheckedChangeListener(new AllDayCheckListener());
        locationCheck = (CheckBox) this.findViewById(R.id.cb_if_location);
        locationCheck.setOnCheckedChangeListener(new LocationCheckListener());

        descriptionLayout = (RelativeLayout) this.findViewById(R.id.rl_visit_descirption);
        descriptionText = (TextView) this.findViewById(R.id.tv_description);

        customerNameView = (TextView) this.findViewById(R.id.tv_customer);
        executorsView = (TextView) this.findViewById(R.id.tv_exectors);
        chooseCustomerIcon = this.findViewById(R.id.iv_choose_customer);

        relationCustomerLayout = (RelativeLayout) this.findViewById(R.id.rl_relation_customer);
        lineRelationCustomer = this.findViewById(R.id.line_below_relation_customer);
        lineRelationProject = this.findViewById(R.id.line_below_relation_project);
        relationCustomerLayout.setOnClickListener(this);

        customersView = (TextView) this.findViewById(R.id.tv_relation_customers);
        projectView = (TextView) this.findViewById(R.id.tv_relationpro);
        customerIconView = this.findViewById(R.id.iv_relationcus);

        choosePeoplesLayout = (RelativeLayout) this.findViewById(R.id.rl_choose_peoples);
        autoLocationLayout = (RelativeLayout) this.findViewById(R.id.rl_if_auto_location);

        containerLayout = (FrameLayout) this.findViewById(R.id.fl_container);
        maskView = this.findViewById(R.id.fl_zhezhao);

        stopRepeatLayout = (RelativeLayout) this.findViewById(R.id.rl_stop_repeat);

        lineStopRepeat = this.findViewById(R.id.line_over_stop_repeat);
        lineNotice = this.findViewById(R.id.line_over_notice);

        // 关联项目
        crmProjectLayout = (RelativeLayout) this.findViewById(R.id.rl_select_crmproject);
        crmProjectView = (TextView) this.findViewById(R.id.tv_relationcrmpro);
        crmProjectLabelView = (TextView) this.findViewById(R.id.tv_relationcrmpro_lable);
        lineCrmProject = this.findViewById(R.id.line_below_relation_crmproject);

        projectLabelView = (TextView) this.findViewById(R.id.tv_project);
        if (DeviceUtils.isInternalEdition()) {
            projectLabelView.setText(StringResolver.resolve(R.string.neibuxiangmu));
        }

        visitRouteLayout = (LinearLayout) this.findViewById(R.id.ll_visit_route);
        routeNameView = (TextView) this.findViewById(R.id.tv_route_name);

        executeTimeExpandLayout = (LinearLayout) this.findViewById(R.id.ll_execute_time_expand);
        executeTimeLayout = (LinearLayout) this.findViewById(R.id.ll_execute_time);
        executeTimeView = (TextView) this.findViewById(R.id.tv_execute_time);

        stopRepeatLayout.setOnClickListener(this);

        choosePeoplesLayout.setOnClickListener(this);

        descriptionLayout.setOnClickListener(this);
        descriptionText.setOnClickListener(this);
        taskCustomerLayout.setOnClickListener(this);

        titleView.setText(titleName);

        noticeReportLayout.setOnClickListener(this);
        noticeTimeLayout.setOnClickListener(this);

        if (DeviceUtils.isInternalEdition()) {
            crmProjectLayout.setOnClickListener(this);
        }

        visitRouteLayout.setOnClickListener(this);
        executeTimeLayout.setOnClickListener(this);

        // Visits and all other types get different row sets here; refreshUi and showNoticeLayout
        // later reveal or hide further sections on top of this.
        if (type == 1) {
            setupVisitLayout();
        } else {
            setupTaskLayout();
        }

        // Default reminder with the R.string.butixing label; it has to exist before refreshUi,
        // because showNoticeLayout writes a label into noticeJson without a null check.
        noticeJson = new JSONObject();
        try {
            noticeJson.put("label", StringResolver.resolve(R.string.butixing));
            noticeJson.put("value", "");
            noticeJson.put("isbida", false);
            noticeJson.put("bidatype", "msg");
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        refreshUi();
    }

    /**
     * Pushes field state into views after initData and, in edit mode, starts the background
     * reload. Visibility is decided in layers: each non-empty preselection calls showNoticeLayout
     * to reveal the relation and notice sections, and the edition checks that follow can hide them
     * again, so reordering these calls changes what the user sees.
     */
    public void refreshUi() {
        refreshCustomer();
        refreshProjects();
        refreshCrmProjects();
        refreshExecutors();

        if (!TextUtils.isEmpty(desc)) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(EmojiUtils.getSmiledText(getApplicationContext(), desc));
        }

        // Lite edition: editing hides project, template and their separators; creating hides the
        // whole relation section even if a preselection just revealed it.
        if (DeviceUtils.isLiteEdition()) {
            if (scheduleEntity != null) {
                // 编辑模式去掉模板
                selectProjectLayout.setVisibility(View.GONE);
                templateLayout.setVisibility(View.GONE);
                lineRelationCustomer.setVisibility(View.GONE);
                lineRelationProject.setVisibility(View.GONE);
            } else {
                relationLayout.setVisibility(View.GONE);
            }
        } else if (DeviceUtils.isProjectEdition()) {
            // 显示关联项目需要M_PROJECT权限
            boolean hasProjectPermission = AuthorityManager.getInstance().hasPermission("M_PROJECT");
            if (hasProjectPermission) {
                selectProjectLayout.setVisibility(View.VISIBLE);
            } else {
                selectProjectLayout.setVisibility(View.GONE);
            }
        }

        // Start and end are both seeded with startMillis. If the texts parse back to that instant
        // and whole-day is off, the end half of showStartEndTime finds start >= end and moves the
        // start one hour earlier, e.g. 10:00–10:00 shows as 09:00–10:00.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(startMillis);
        if (visitType == 1) {
            showExecuteTime(start);
        } else {
            showStartEndTime(start, end);
        }
        // Edit mode: shows a progress dialog and reloads the stored entry off the UI thread; the
        // reply arrives as message 1009, and onEntityLoaded closes the dialog and refills the
        // form.
        if (scheduleEntity != null) {
            ConfirmDialog.with(this).showProgress(StringResolver.resolve(R.string.zhengzaichazhao___));
            ConfirmDialog.with(this).show(true);
            visitDataLoader.loadScheduleEntity(scheduleEntity);
        }
        if (DeviceUtils.isInternalEdition()) {
            crmProjectLayout.setVisibility(View.VISIBLE);
            lineCrmProject.setVisibility(View.VISIBLE);
            crmProjectLabelView.setText(entSetting.getLabel(StringResolver.resolve(R.string.guanliancrmxiangmu)));
            crmProjectView.setText(entSetting.getLabel(StringResolver.resolve(R.string.can_choose_programmer)));
        } else {
            crmProjectLayout.setVisibility(View.GONE);
            lineCrmProject.setVisibility(View.GONE);
        }
        // A route handed in by start() or the Intent is shown at once; for an edited route visit
        // fillFromEntity may later overwrite the text with the entity's route name.
        if (visitRoute != null) {
            showRouteName(visitRoute);
        }
        // Route visits are always whole-day; if the box was unchecked, this fires
        // AllDayCheckListener, which reformats the times and runs resetRepeatIfCrossDay.
        if (visitType == 1) {
            wholeDayCheck.setChecked(true);
        }
    }

    /**
     * Shows preselected projects and, because a selection exists, reveals the relation and notice
     * sections through showNoticeLayout.
     */
    private void refreshProjects() {

        if (!ListUtils.isEmpty(selectedProjects)) {
            showNoticeLayout();
            visitHelper.showItems(projectView, selectedProjects, selectedProjects.size());
        }
    }

    private void refreshCrmProjects() {
        if (!ListUtils.isEmpty(selectedCrmProjects)) {
            showNoticeLayout();
            visitHelper.showItems(crmProjectView, selectedCrmProjects, selectedCrmProjects.size());
        }
    }

    /**
     * Visits show their customer only when both code and name are known; other types list
     * selectedCustomers and reveal the relation section. A preset customer hides the chooser
     * arrow, matching onClick ignoring taps on that row.
     */
    private void refreshCustomer() {
        if (type == 1) {
            if (!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)) {
                customerNameView.setText(customerName);
                if (customerPreset) {
                    chooseCustomerIcon.setVisibility(View.INVISIBLE);
                } else {
                    chooseCustomerIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!ListUtils.isEmpty(selectedCustomers)) {
                showNoticeLayout();
                refreshCustomerText();
            }
        }
    }

    /**
     * Route visits show only a date, so the text is formatted in whole-day form whatever the
     * checkbox says.
     */
    private void showExecuteTime(Calendar exec) {
        if (exec != null) {
            visitHelper.setCalendarText(executeTimeView, exec, true);
        }
    }
    /**
     * Sets one or both time texts and keeps start before end by moving the other side. Not
     * whole-day: a start at or after the end pushes the end to start plus one hour, and an end at
     * or before the start pulls the start to end minus one hour; whole-day: the other side is set
     * equal. Example: end 13:30 and a newly picked start of 14:00 give an end of 15:00. Parse
     * failures of the other text are only logged.
     */
    private void showStartEndTime(Calendar from, Calendar to) {
        if (from != null) {
            visitHelper.setCalendarText(startTimeView, from, wholeDayCheck.isChecked());
            TextView endTimeView = AddVisitActivity.this.endTimeView;
            Calendar endTime;
            try {
                endTime = visitHelper.parseDateTime(endTimeView.getText().toString(),
                        wholeDayCheck.isChecked());
                if (endTime.getTimeInMillis() <= from.getTimeInMillis()) {
                    if (wholeDayCheck.isChecked()) {
                        endTime.setTimeInMillis(from.getTimeInMillis());
                    } else {
                        endTime.setTimeInMillis(from.getTimeInMillis() + 60 * 60 * 1000L);
                    }
                    visitHelper.setCalendarText(endTimeView, endTime, wholeDayCheck.isChecked());
                }
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
        if (to != null) {
            visitHelper.setCalendarText(endTimeView, to, wholeDayCheck.isChecked());
            TextView startTimeView = AddVisitActivity.this.startTimeView;
            Calendar startTime;
            try {
                startTime = visitHelper.parseDateTime(startTimeView.getText().toString(),
                        wholeDayCheck.isChecked());
                if (startTime.getTimeInMillis() >= to.getTimeInMillis()) {
                    if (wholeDayCheck.isChecked()) {
                        startTime.setTimeInMillis(to.getTimeInMillis());
                    } else {
                        startTime.setTimeInMillis(to.getTimeInMillis() - 60 * 60 * 1000L);
                    }
                    visitHelper.setCalendarText(startTimeView, startTime, wholeDayCheck.isChecked());
                }
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Visits never use the task title, place, linked-customer or auto-location rows; visitType
     * chooses between the customer row and the route row with its single execution date.
     */
    private void setupVisitLayout() {
        taskNameLayout.setVisibility(View.GONE);
        taskPlaceLayout.setVisibility(View.GONE);

        if (visitType == 0) {
            // 普通拜访，不需要显示行程信息
            taskCustomerLayout.setVisibility(View.VISIBLE);
            visitRouteLayout.setVisibility(View.GONE);
        } else if (1 == visitType) {
            // 基于线路的拜访，不需要显示客户
            taskCustomerLayout.setVisibility(View.GONE);
            visitRouteLayout.setVisibility(View.VISIBLE);
            // 基于线路的拜访，只需要显示执行日期，不需要显示开始时间~结束时间
            executeTimeExpandLayout.setVisibility(View.GONE);
            executeTimeLayout.setVisibility(View.VISIBLE);
            // 基于线路的拜访，不需要显示提醒
            noticeLayout.setVisibility(View.GONE);
        }
        relationCustomerLayout.setVisibility(View.GONE);
        lineRelationCustomer.setVisibility(View.GONE);
        autoLocationLayout.setVisibility(View.GONE);

    }

    /**
     * Non-visit types use the title and place fields instead of the single customer row and offer
     * auto-location; only the hint and description label differ between 2, 3 and 4, and any other
     * type keeps the layout defaults.
     */
    private void setupTaskLayout() {
        taskNameLayout.setVisibility(View.VISIBLE);
        taskPlaceLayout.setVisibility(View.VISIBLE);
        taskCustomerLayout.setVisibility(View.GONE);
        autoLocationLayout.setVisibility(View.VISIBLE);

        if (type == 3) {
            // 会议
            titleEdit.setHint(StringResolver.resolve(R.string.huiyimingcheng));
            descriptionView.setText(StringResolver.resolve(R.string.huiyimiaoshu));
        } else if (type == 4) {
            // 培训
            titleEdit.setHint(StringResolver.resolve(R.string.peixunmingcheng));
            descriptionView.setText(StringResolver.resolve(R.string.peixunmiaoshu));
        } else if (type == 2) {
            // 任务
            descriptionView.setText(StringResolver.resolve(R.string.renwumiaoshu));
        }

    }

    /**
     * Binds the title bar together with the start and end time rows; anything that formats times
     * needs this to have run, since startTimeView and endTimeView are assigned here rather than in
     * initViews.
     */
    private void initTopBar() {
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(StringResolver.resolve(R.string.wancheng));

        topLeftText = (TextView) findViewById(R.id.top_left_text);

        titleView = (TextView) findViewById(R.id.top_activity_name);
        startTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_start_time);
        endTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_end_time);
        startTimeView = (TextView) this.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) this.findViewById(R.id.tv_end_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        topLeftText.setOnClickListener(this);
        titleView.setText(titleName);
        topRightText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_new_visit;
    }

    /**
     * One click handler for the title bar and every form row; several branches compare against ids
     * of bound fields, so initViews must have bound all of them. Rows that open a child screen use
     * the request code that onActivityResult dispatches on: 1001 description, 264 visit customer,
     * 100 reminder, 101 repeat, 1008 projects, 1007 template, 1006 linked customers, 25 CRM
     * project and 10031 route.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            // 左上角
            finish();
        } else if (id == R.id.top_right_text) {
            // 完成
            submitSchedule();
        } else if (id == R.id.rl_start_time) {
            showTimePicker(1);
        } else if (id == R.id.rl_end_time) {
            showTimePicker(2);
        } else if (id == descriptionLayout.getId() || id == descriptionText.getId()) {
            // 拜访描述点击事件
            Intent intent = new Intent(this, CommonVoiceAndTextInputActivity.class);
            intent.putExtra("activity_name", descriptionView.getText().toString());
            intent.putExtra("original_content", descriptionText.getText().toString());
            intent.putExtra("hint_content", StringResolver.resolve(R.string.qingshurumiaoshuxinxi));
            startActivityForResult(intent, 1001);
        } else if (id == choosePeoplesLayout.getId()) {
            // 选择人员
            String loginCode = UserInfo.getUserInfo().getEmpCode();
            if (scheduleEntity != null && scheduleEntity.getCreator() != null) {
                loginCode = scheduleEntity.getCreator().getEmpCode();
            }
            visitHelper.startOperatorSelect(this, (ArrayList<MenuItem>) executors, loginCode);
        } else if (id == taskCustomerLayout.getId()) {
            // 选择客户

            if (!customerPreset) {
                // Reached only without a preset customer: single selection of data type 1 with the
                // current code preselected, answered as request 264.
                Intent intent = new Intent();
                intent.setClass(AddVisitActivity.this, NetDataListSelectActivity.class);
                intent.putExtra("multiselect", false);
                intent.putExtra("title", StringResolver.resolve(R.string.xuanzekehu));
                intent.putExtra("datatype", 1);
                intent.putExtra("selectedCode", customerCode);
                startActivityForResult(intent, 264);
            }
        } else if (id == noticeReportLayout.getId()) {
            // 提醒-重复
            openRepeatSettings();
        } else if (id == noticeTimeLayout.getId()) {
            // 提醒-提醒
            openNoticeTime();
        } else if (id == selectProjectLayout.getId()) {
            // 关联项目
            Intent intent = new Intent(this, SelectProjectActivity.class);
            intent.putExtra("selected_project_id", selectedProjects);
            startActivityForResult(intent, 1008);
        } else if (id == templateLayout.getId()) {
            // 模板选择
            Intent intent = new Intent(this, SelectTemplateActivity.class);
            // The template list is filtered by the entry type, converted through
            // ScheduleViewHelper.toTypeKey.
            intent.putExtra(
                    "templateType",
                    ScheduleViewHelper.toTypeKey(Integer.toString(type)));
            startActivityForResult(intent, 1007);
        } else if (id == stopRepeatLayout.getId()) {
            // 停止重复
            showEndRepeatPicker();
        } else if (id == relationCustomerLayout.getId()) {
            // 关联客户
            if (!customerPreset) {
                Intent intent = new Intent();
                intent.setClass(AddVisitActivity.this, CustomerSelectFromNetActivity.class);
                intent.putExtra("selected_customers", selectedCustomers);
                startActivityForResult(intent, 1006);
            }
        } else if (id == crmProjectLayout.getId()) {
            // 关联CRM项目
            Intent intent = new Intent(this, OnlineSelectActivity.class);
            // Single selection; the handler for request 25 clears any earlier CRM project before
            // adding the new one.
            intent.putExtra("multiselect", false);
            intent.putExtra(
                    "title",
                    entSetting.getLabel(StringResolver.resolve(R.string.xuanzexiangmu)));
            intent.putExtra("datatype", 1);
            startActivityForResult(intent, 25);
        } else if (id == visitRouteLayout.getId()) {
            // 选择线路
            startActivityForResult(VisitRouteListActivity.newIntent(this, true), 10031);
        } else if (id == executeTimeLayout.getId()) {
            // 执行日期
            showTimePicker(3);
        }
    }

    /**
     * Opens the reminder screen with the current reminder JSON and type 0 for whole-day entries, 1
     * otherwise; the answer comes back as request 100. If noticeJson is null, a fresh one is built
     * from the label currently shown.
     */
    private void openNoticeTime() {
        if (noticeJson == null) {
            noticeJson = new JSONObject();
            try {
                noticeJson.put("label", noticeView.getText().toString());
                noticeJson.put("value", "");
                noticeJson.put("isbida", false);
                noticeJson.put("bidatype", "msg");
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
        Intent intent = new Intent(this, VisitNoticeTimeActivity.class);
        intent.putExtra("value", noticeJson.toString());
        intent.putExtra("type", wholeDayCheck.isChecked() ? 0 : 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Replaces noticeJson with the JSON returned under "value" and shows its label; JSON that
     * fails to parse is logged, and the previous object and label stay.
     */
    protected void parseNoticeResult(Intent data) {
        if (data != null) {
            try {
                noticeJson = new JSONObject(data.getStringExtra("value"));
                String label = noticeJson.optString("label");
                noticeView.setText(label);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Decides from the shown text, not from noticeJson: any non-empty label that does not contain
     * the R.string.bu text counts as a reminder. Both the request's remind object and the
     * saved-state entity depend on this.
     */
    protected boolean hasNotice() {
        try {
            String txt = noticeView.getText().toString();
            if (!TextUtils.isEmpty(txt)) {
                if (txt.indexOf(StringResolver.resolve(R.string.bu)) < 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Converts noticeJson into the request's remind object: type from the label's position in
     * remindLabels plus one, 99 for the last (custom) entry, and 0 when the label is not in the
     * list; isAnswer 1 or 0 from isbida; remindType 1 for tel, 2 for msg, 0 otherwise. Example:
     * label remindLabels[4], isbida true, bidatype msg gives type "5", isAnswer 1, remindType "2".
     * Returns null when noticeJson is null or a put fails.
     */
    protected JSONObject buildRemindJson() {
        try {
            if (noticeJson != null) {
                JSONObject json = new JSONObject();
                String label = noticeJson.optString("label");
                int type = -1;
                for (int i = 0; i < remindLabels.length; i++) {
                    if (label.equals(remindLabels[i])) {
                        type = i;
                        break;
                    }
                }
                // remindLabels.length - 1 is the custom entry; a label not found leaves -1, which
                // the increment turns into 0. The local type hides the field of the same name.
                if (type == (remindLabels.length - 1)) {
                    // 自定义
                    type = 99;
                } else {
                    type += 1;
                }
                json.put("type", Integer.toString(type));

                json.put("customDes", "" + noticeJson.optString("value"));
                json.put("isAnswer", noticeJson.optBoolean("isbida") ? 1 : 0);
                String bidaType = noticeJson.optString("bidatype");
                int rt = 0;
                if ("tel".equals(bidaType)) {
                    rt = 1;
                } else if ("msg".equals(bidaType)) {
                    rt = 2;
                }
                json.put("remindType", Integer.toString(rt));

                return json;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same mapping as buildRemindJson, written into a ScheduleRemind tied to the entity's id; the
     * two must stay in step. isAnswer is stored as the string "1" or "0" here.
     */
    protected ScheduleRemind buildRemindEntity(ScheduleEntity entity) {
        try {
            if (noticeJson != null) {
                ScheduleRemind remind = new ScheduleRemind();
                remind.setScheduleId(entity.getId());
                String label = noticeJson.optString("label");
                int type = -1;
                for (int i = 0; i < remindLabels.length; i++) {
                    if (label.equals(remindLabels[i])) {
                        type = i;
                        break;
                    }
                }
                if (type == (remindLabels.length - 1)) {
                    // 自定义
                    type = 99;
                } else {
                    type += 1;
                }
                remind.setType(Integer.toString(type));

                remind.setCustomDes("" + noticeJson.optString("value"));
                remind.setIsAnswer(Integer.toString(noticeJson.optBoolean("isbida") ? 1 : 0));
                String bidaType = noticeJson.optString("bidatype");
                int rt = 0;
                if ("tel".equals(bidaType)) {
                    rt = 1;
                } else if ("msg".equals(bidaType)) {
                    rt = 2;
                }
                remind.setRemindType(Integer.toString(rt));

                return remind;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Hands repeatType and the current repeatJson to the repeat screen; the answer comes back as
     * request 101. repeatJson can still be null after a failed parse in initRepeatFromEntity, so
     * it is rebuilt first.
     */
    private void openRepeatSettings() {
        Intent intent = new Intent(this, VisitNoticeRepeatSettingsActivity.class);
        intent.putExtra("REPEAT_TYPE", repeatType);
        if (repeatJson == null) {
            initRepeatJson();
        }
        intent.putExtra("REPEAT_VALUE", repeatJson.toString());
        startActivityForResult(intent, 101);
    }

    /**
     * Edit mode copies the entity's ScheduleRepeat fields; otherwise a no-repeat default with type
     * "0" and empty definition and endTime.
     */
    private void initRepeatJson() {
        try {
            repeatJson = new JSONObject();
            if (scheduleEntity != null) {
                ScheduleRepeat repeat = scheduleEntity.getRepeat();
                repeatJson.put("isCustom", repeat.getIsCustom());
                repeatJson.put("type", repeat.getType());
                repeatJson.put("definition", repeat.getDefinition());
                repeatJson.put("endTime", repeat.getEndTime());
            } else {
                repeatJson.put("isCustom", "0");
                repeatJson.put("type", "0");
                repeatJson.put("definition", "");
                repeatJson.put("endTime", "");
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Applies the repeat screen's answer. Custom (5) takes the returned JSON wholesale, marks it
     * custom and keeps whatever "type" it carries; 0 to 4 keep the existing object, clear
     * definition and write the same digit as type. Example: repeatType 2 gives isCustom "0", type
     * "2", definition "" and keeps any endTime set by the stop-repeat picker.
     */
    protected void parseRepeatResult(Intent data) {
        try {
            if (data != null) {
                repeatType = data.getIntExtra("REPEAT_TYPE", 0);
                if (repeatType == 5) {
                    // 自定义
                    repeatJson = new JSONObject(
                            data.getStringExtra("REPEAT_VALUE"));
                    repeatJson.put("isCustom", "1");
                } else {
                    // repeatJson can be null after a failed parse in initRepeatFromEntity; the new
                    // object starts with an empty endTime.
                    if (repeatJson == null) {
                        repeatJson = new JSONObject();
                        repeatJson.put("endTime", "");
                    }
                    repeatJson.put("definition", "");
                    repeatJson.put("isCustom", "0");
                }
                if (repeatType == 1) {
                    repeatJson.put("type", "1"); // 每日重复
                } else if (repeatType == 2) {
                    repeatJson.put("type", "2"); // 每周重复
                } else if (repeatType == 3) {
                    repeatJson.put("type", "3"); // 每月重复
                } else if (repeatType == 4) {
                    repeatJson.put("type", "4"); // 每年重复
                } else if (repeatType == 0) {
                    repeatJson.put("type", "0"); // 无重复
                }
                // The formatter receives "1" as isCustom only for repeatType 5.
                if ((repeatType >= 0) && (repeatType < repeatLabels.length)) {
                    repeatView.setText(
                            RepeatFormatter.format(repeatType == 5 ? "1" : "0",
                                    repeatJson.getString("type"),
                                    repeatJson.getString("definition"))
                            );
                }

                // 单循环才支持显示停止重复，多循环不需要
                if (repeatType >= 1 && repeatType <= 4) {
                    stopRepeatLayout.setVisibility(View.VISIBLE);
                    lineStopRepeat.setVisibility(View.VISIBLE);
                } else {
                    // Outside 1 to 4 the stop-repeat row is hidden and its text reset to
                    // R.string.yongbu, which buildRepeatJson reads as no end time.
                    stopRepeatLayout.setVisibility(View.GONE);
                    lineStopRepeat.setVisibility(View.GONE);
                    endRepeatView
                            .setText(StringResolver.resolve(R.string.yongbu));
                }
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Gates both the repeat object in the request and the ScheduleRepeat in the saved-state
     * entity.
     */
    protected boolean isRepeatEnabled() {
        return repeatType != 0;
    }

    /**
     * Builds the request's repeat object. Custom copies type (only "1" to "4"), endTime and
     * definition from repeatJson; plain types take endTime from the stop-repeat text, parsed with
     * the same year-month-day pattern the picker writes and sent as a millisecond string, or ""
     * when the row shows R.string.yongbu or is empty. Any exception is logged and null returned.
     * buildRequestParams then overwrites definition.
     */
    protected JSONObject buildRepeatJson() {
        try {
            JSONObject json = new JSONObject();
            if (this.repeatType == 5) {
                // 自定义
                json.put("isCustom", "1");
                putRepeatType(json);
                putRepeatEndTime(json);
                json.put("definition", repeatJson.optString("definition"));
            } else {
                json.put("isCustom", "0");
                putRepeatType(json);
                String end = endRepeatView.getText().toString();
                if (!StringResolver.resolve(R.string.yongbu).equals(end)
                        && !TextUtils.isEmpty(end)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    json.putOpt("endTime", Long.toString(format.parse(end).getTime()));
                } else {
                    json.put("endTime", "");
                }
                json.put("definition", repeatJson.optString("definition"));
            }

            return json;
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Entity counterpart of buildRepeatJson, used by buildScheduleEntity for the saved state.
     * Custom keeps the stored endTime and copies type only for "1" to "4"; plain types take type
     * and definition from repeatJson and always an empty endTime. buildScheduleEntity replaces the
     * definition afterwards.
     */
    protected ScheduleRepeat buildRepeatEntity(ScheduleEntity entity) {
        try {
            ScheduleRepeat repeat = new ScheduleRepeat();
            repeat.setScheduleId(entity.getId());
            if (repeatJson != null) {
                // 重复频率
                repeat.setDefinition(repeatJson.optString("definition"));
            } else {
                repeat.setDefinition("");
            }
            if (this.repeatType == 5) {
                // 自定义
                repeat.setIsCustom("1");
                // Only "1" to "4" are copied; any other value leaves the entity's type unset.
                String typeBy = repeatJson != null ? repeatJson.optString("type") : "";
                if ("1".equals(typeBy)) {
                    // 每日重复
                    repeat.setType("1");
                } else if ("2".equals(typeBy)) {
                    repeat.setType("2");
                } else if ("3".equals(typeBy)) {
                    repeat.setType("3");
                } else if ("4".equals(typeBy)) {
                    repeat.setType("4");
                }
                repeat.setEndTime(repeatJson != null ? repeatJson.optString("endTime") : "");
            } else {
                repeat.setIsCustom("0");
                repeat.setType(repeatJson != null ? repeatJson.optString("type") : "");
                repeat.setDefinition(repeatJson != null ? repeatJson.optString("definition") : "");
                repeat.setEndTime("");
            }

            return repeat;
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * The parameter hides the field: this.repeatJson is the source and the parameter the target.
     * Only "1" to "4" are copied, so any other type, "0" included, leaves the key absent from the
     * target.
     */
    protected void putRepeatType(JSONObject repeatJson) {
        try {
            String typeBy = this.repeatJson.optString("type");
            if (typeBy.equals("1")) {
                // 每日重复
                repeatJson.put("type", "1");
            } else if (typeBy.equals("2")) {
                repeatJson.put("type", "2");
            } else if (typeBy.equals("3")) {
                repeatJson.put("type", "3");
            } else if (typeBy.equals("4")) {
                repeatJson.put("type", "4");
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Copies the field's endTime into the target as a string, "" when the key is absent.
     */
    protected void putRepeatEndTime(JSONObject repeatJson) {
        try {
            repeatJson.put("endTime", "" + this.repeatJson.optString("endTime"));
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Bottom popup with a date picker for the repeat end. It starts at today when the row shows
     * R.string.yongbu, otherwise at the shown date; on confirm the chosen day at 00:00:00.000
     * local time goes to the row text and, as a millisecond string, to repeatJson's endTime. The
     * mask is hidden in the dismiss listener, so it clears however the popup closes.
     */
    public void showEndRepeatPicker() {
        String dateTime = endRepeatView.getText().toString();
        if (StringResolver.resolve(R.string.yongbu).equals(dateTime)) {
            Calendar now = Calendar.getInstance();
            dateTime = DateUtil.formatDate(now.getTimeInMillis(), "yyyy年MM月dd日");
        }
        final String dateStr = dateTime;

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_schedule_timepicker, null);
        final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Outside touches only dismiss a PopupWindow that has a background drawable, so an empty
        // ColorDrawable is set.
        popup.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.window_frombottom);

        final DatePicker picker = (DatePicker) view.findViewById(R.id.tp_datepicker);
        picker.setCalendarViewShown(false);
        Calendar now = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            now.setTimeInMillis(format.parse(dateStr).getTime());
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = picker.getYear();
                int month = picker.getMonth();
                int dayOfMonth = picker.getDayOfMonth();
                // Hour, minute, second and millisecond are zeroed, so the stored end is the start
                // of the chosen day.
                c.set(year, month, dayOfMonth, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                endRepeatView.setText(DateUtil.formatDate(c.getTimeInMillis(),
                        "yyyy年MM月dd日"));
                if (repeatJson != null) {
                    try {
                        repeatJson.put("endTime", Long.toString(c.getTimeInMillis()));
                    } catch (JSONException e) {
                        AppLogger.error(TAG, e.getMessage(), e);
                    }
                }
                popup.dismiss();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideMask();
            }
        });
        if (popup.isShowing()) {
            popup.dismiss();
        }
        // The mask goes up just before the popup and comes down in onDismiss, so each show is
        // paired with one hide.
        showMask();
        popup.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dispatches child-screen results by request code. Most branches need RESULT_OK, but 264 only
     * checks that data is present, 1003 expects result 301 and 1006 expects 55. Each branch
     * updates its field and then the matching view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The returned text is shown as-is, without the emoji conversion refreshUi applies to
            // the initial desc.
            String text = data.getStringExtra("new_content");
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(text);
        } else if (requestCode == 264 && data != null) {
            // 选择了客户
            customerName = data.getStringExtra("name");
            customerCode = data.getStringExtra("code");
            customerNameView.setText(customerName);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // 提醒更新
            parseNoticeResult(data);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // 重复修改
            parseRepeatResult(data);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // 添加执行人
            executors = ScheduleViewHelper.parseSelectedMembers(data);
            refreshExecutors();
        } else if (requestCode == 1003 && resultCode == 301) {
            // Executors for request 1003 arrive through static fields of
            // ScheduleOperExectorActivity; they are cleared right after reading so a later return
            // can't pick up the same values.
            executors = ScheduleOperExectorActivity.selectedExecutors;
            ScheduleOperExectorActivity.selectedExecutors = null;
            ScheduleOperExectorActivity.selectedExecutorNames = null;
            refreshExecutors();
        } else if (requestCode == 1006
                && resultCode == 55 && data != null) {
            selectedCustomers = (ArrayList<ItemModel>) data.getSerializableExtra("items");
            refreshCustomerText();
        } else if (requestCode == 1007
                && resultCode == RESULT_OK && data != null) {
            // 选择了模板
            templateId = data.getStringExtra("templateId");
            templateName = data.getStringExtra("templateName");
            refreshTemplateName();
        } else if (requestCode == 1008 && resultCode == RESULT_OK) {
            // The project screen reports through the static ProjectSelectionCache map keyed by
            // numeric id; ids become string codes here and the map is cleared after copying. A
            // null or empty map means the selection was cleared.
            Map<Long, String> selectedProjectMap = ProjectSelectionCache.selectedProjects;
            if (selectedProjectMap != null && selectedProjectMap.size() > 0) {
                selectedProjects = new ArrayList<ItemModel>();
                Set<Entry<Long, String>> entrys = selectedProjectMap.entrySet();
                for (Entry<Long, String> itemEntry : entrys) {
                    ItemModel itemModle = new ItemModel();
                    itemModle.setCode("" + itemEntry.getKey());
                    itemModle.setName(itemEntry.getValue());
                    selectedProjects.add(itemModle);
                }
                visitHelper.showItems(projectView, selectedProjects, selectedProjects.size());
                if (ProjectSelectionCache.selectedProjects != null) {
                    ProjectSelectionCache.selectedProjects.clear();
                }
            } else {
                // 清空
                if (!ListUtils.isEmpty(selectedProjects)) {
                    selectedProjects.clear();
                }
                projectView.setText("");
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK && data != null) {
            // A CRM project result needs a non-null item; the list holds at most that one project
            // afterwards.
            ProjectOnlineBean item = (ProjectOnlineBean) (data
                    .getParcelableExtra("item"));
            if (crmProjectView != null && item != null) {
                if (selectedCrmProjects == null) {
                    selectedCrmProjects = new ArrayList<>();
                } else {
                    // 单选所以设置之前先清空
                    selectedCrmProjects.clear();
                }
                ItemModel itemModle = new ItemModel();
                itemModle.setCode(item.getId());
                itemModle.setName(item.getName());
                selectedCrmProjects.add(itemModle);
                refreshCrmProjects();
            }
        } else if (requestCode == 10031 && resultCode == RESULT_OK && data != null) {
            // A null route result keeps the previous route.
            VisitRouteEntity r = (VisitRouteEntity) data.getSerializableExtra("result");
            if (r != null) {
                visitRoute = r;
                showRouteName(visitRoute);
            }
        }
    }

    private void refreshTemplateName() {
        templateView.setText(templateName);
    }

    /**
     * Shows only the first customer's name, followed by R.string.deng, the total and R.string.jia
     * when there are more. Example: three customers A, B and C show A, then those texts with 3. An
     * empty list shows R.string.can_choose_customer.
     */
    private void refreshCustomerText() {
        if (ListUtils.isEmpty(selectedCustomers)) {
            customersView.setText(SOSApplication.getAppContext().getResources().getString(
                    R.string.can_choose_customer));
        } else {
            int customersLength = selectedCustomers.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                if (i < customersLength) {
                    sb.append(selectedCustomers.get(i).getName() + ",");
                }
            }
            String nameList = sb.toString();
            if (nameList != null && nameList.endsWith(",")) {
                nameList = nameList.substring(0, nameList.length() - 1);
            }

            if (customersLength > 1) {
                nameList = nameList + StringResolver.resolve(R.string.deng) + customersLength
                        + StringResolver.resolve(R.string.jia);
            }
            customersView.setText(nameList);
            if (customerPreset) {
                customerIconView.setVisibility(View.INVISIBLE);
            } else {
                customerIconView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Normalises executors and updates the executor row. When the current user has an emp code,
     * the current user, or in edit mode the entry's creator, is put at index 0 unless already
     * present. The split-execution row shows only with more than one executor on non-route
     * entries; otherwise it is hidden and unchecked.
     */
    private void refreshExecutors() {
        if (executors == null) {
            executors = new ArrayList<MenuItem>();
        }
        if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEmpCode())) {
            // 当前登录人作为参会人员
            MenuItem loginUser = new MenuItem();
            if (scheduleEntity != null && scheduleEntity.getCreator() != null) {
                loginUser.setName(scheduleEntity.getCreator().getEmpName());
                loginUser.setCode(scheduleEntity.getCreator().getEmpCode());
            } else {
                loginUser.setName(UserInfo.getUserInfo().getName());
                loginUser.setCode(UserInfo.getUserInfo().getEmpCode());
            }
            // Presence is decided by MenuItem equality, so the same person added twice with
            // different objects depends on how MenuItem compares.
            if (!executors.contains(loginUser)) {
                executors.add(0, loginUser);
            }
        }

        executorsView.setText(visitHelper.buildMenuText(executors, true));

        if (executors.size() > 1 && visitType != 1) {
            respectivelyLayout.setVisibility(View.VISIBLE);
        } else {
            respectivelyLayout.setVisibility(View.GONE);
            // In edit mode the checkbox listener reacts to this by restoring the entity's stored
            // isEach value.
            respectivelyCheck.setChecked(false);
        }
    }

    /**
     * Reveals the relation section (and the reminder section for non-route entries) and resets the
     * reminder label by the whole-day box: R.string.dangtianshangwu9_00, which is remindLabels[0],
     * or the same literal as remindLabels[5], sent as type "6". Any reminder chosen earlier is
     * overwritten; onEntityLoaded calls this before fillFromEntity, which then restores a stored
     * reminder.
     */
    private void showNoticeLayout() {
        relationLayout.setVisibility(View.VISIBLE);

        if (1 != visitType) {
            noticeLayout.setVisibility(View.VISIBLE);
            // 如若是线路拜访，则无需显示提醒设置
        }

        try {
            if (wholeDayCheck.isChecked()) {
                noticeJson.put("label", StringResolver.resolve(R.string.dangtianshangwu9_00));
            } else {
                noticeJson.put("label", "15\u5206\u949f\u524d");
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        noticeView.setText(noticeJson.optString("label"));
    }

    /**
     * Whole-day toggling lets visitHelper rewrite the time texts and reminder for the new mode,
     * then re-checks whether start and end fall on different days, which can hide the repeat row.
     */
    private class AllDayCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean checked) {
            visitHelper.setTimeRange(startTimeView, endTimeView, noticeView, noticeJson, checked);
            resetRepeatIfCrossDay();
        }
    }

    /**
     * Records the auto-location choice in noticeJson through the helper; the request's isLocation
     * is read from the checkbox itself.
     */
    private class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean checked) {
            visitHelper.putLocationFlag(noticeJson, checked);
        }
    }

    /**
     * Bottom popup for one time row: 1 start, 2 end, 3 route execution date. The picker starts
     * from the parsed row text (now if it doesn't parse) and hides the time part for whole-day
     * entries. On confirm, a value before the start of today is refused with a toast; otherwise it
     * goes through showStartEndTime or showExecuteTime and the cross-day check. The popup closes
     * in both cases.
     */
    private void showTimePicker(final int type) {
        // type :  1 开始时间    2结束时间    3执行日期
        String dateTime = "";
        if (type == 1) {
            dateTime = startTimeView.getText().toString();
        } else if (type == 2) {
            dateTime = endTimeView.getText().toString();
        } else if (type == 3) {
            dateTime = executeTimeView.getText().toString();
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_schedule_timepicker, null);
        final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.window_frombottom);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.tp_datepicker);
        datePicker.setCalendarViewShown(false);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_timepicker);

        Calendar now;
        try {
            now = visitHelper.parseDateTime(dateTime, wholeDayCheck.isChecked());
        } catch (Exception e) {
            now = Calendar.getInstance();
            AppLogger.error(TAG, e.getMessage(), e);
        }
        if (wholeDayCheck.isChecked()) {
            timePicker.setVisibility(View.GONE);
        } else {
            timePicker.setVisibility(View.VISIBLE);
            timePicker.setIs24HourView(is24HourFormat);
            visitHelper.adjustPickerWidths(datePicker, this, true);
            visitHelper.adjustPickerWidths(timePicker, this, false);
            timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        }
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = visitHelper.readPickerTime(type, datePicker, timePicker);
                long timeMills = c.getTimeInMillis();
                // Example: yesterday 23:00 is before today's start and refused, while today 00:00
                // passes.
                long dayStartMills = TimeUtil.dayStart(Calendar.getInstance());
                boolean checkFailed = timeMills < dayStartMills;
                if (checkFailed) {
                    ToastUtil.showShort(AddVisitActivity.this,
                            StringResolver.resolve(R.string.qingxuanzejintianjiyihouderi));
                } else {
                    if (type == 1) {
                        showStartEndTime(c, null);
                    } else if (type == 2) {
                        showStartEndTime(null, c);
                    } else if (type == 3) {
                        showExecuteTime(c);
                    }

                    resetRepeatIfCrossDay();
                }

                popup.dismiss();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideMask();
            }
        });
        if (popup.isShowing()) {
            popup.dismiss();
        }
        showMask();
        popup.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Whole-day entries skip the conflict query and continue straight to MSG_BEGIN_SUBMIT.
     * Otherwise local schedules overlapping start to end are checked on a worker; in edit mode the
     * entry's own id is passed so it is not counted against itself.
     */
    private void checkOverlap() {
        if (wholeDayCheck.isChecked()) {
            uiHandler.sendEmptyMessage(MSG_BEGIN_SUBMIT);
            return;
        }
        long start = getTimeOf(startTimeView);
        long end = getTimeOf(endTimeView);
        visitDataLoader.checkConflict(scheduleEntity != null ? scheduleEntity.getId() : null, start, end);
    }

    /**
     * An entry whose start and end lie on different days cannot repeat: the repeat row is hidden,
     * repeatType and repeatJson are reset to none, and the edited entity's repeat is cleared.
     * Example: 23:00 to 01:00 the next day hides it; 09:00 to 18:00 on one day shows the row again
     * without changing repeatType.
     */
    private void resetRepeatIfCrossDay() {
        long startMillis = getTimeOf(startTimeView);
        long endMillis = getTimeOf(endTimeView);
        if (TimeUtil.dayStartOf(Long.valueOf(startMillis)).longValue() != TimeUtil.dayStartOf(Long.valueOf(endMillis)).longValue()) {
            noticeReportLayout.setVisibility(View.GONE);
            repeatView.setText(StringResolver.resolve(R.string.wu));
            lineStopRepeat.setVisibility(View.GONE);
            stopRepeatLayout.setVisibility(View.GONE);
            endRepeatView.setText(StringResolver.resolve(R.string.yongbu));

            lineNotice.setVisibility(View.GONE);

            repeatType = 0;
            repeatJson = new JSONObject();
            if (scheduleEntity != null) {
                scheduleEntity.setRepeat((ScheduleRepeat) null);
                scheduleEntity.setRepeatInfo(null);
            }
        } else {
            noticeReportLayout.setVisibility(View.VISIBLE);
            lineNotice.setVisibility(View.VISIBLE);
        }
    }

    public void hideMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    public void showMask() {
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates, then starts saving. Checks run in order: a plain visit needs a customer code, a
     * new route visit needs a route, non-visit types need a title of 1 to 20 characters, then the
     * times are compared with a bound just before today. Route visits post directly; all others
     * first go through checkOverlap, whose answer arrives as a message.
     */
    public void submitSchedule() {
        if (type == 1
                && visitType == 0
                && TextUtils.isEmpty(customerCode)) {
            ToastUtil.show(this, StringResolver.resolve(R.string.kehubixuxuanze_));
        } else if (visitType == 1 && scheduleEntity == null && visitRoute == null) {
            ToastUtil.show(this, StringResolver.resolve(R.string.xianlubixuxuanze));
        } else {
            if (type != 1) {
                String title = titleEdit.getText().toString();
                if (title.length() <= 0) {
                    ToastUtil.show(this,
                            titleEdit.getHint().toString() + StringResolver.resolve(R.string.bunengweikong));
                    return;
                } else if (title.length() > 20) {
                    ToastUtil.show(this,
                            titleEdit.getHint().toString() + StringResolver.resolve(R.string.bunengchaoguo20gezi));
                    return;
                }
            }
            // The bound is yesterday at 23:59 with the current seconds and milliseconds kept.
            // Example: submitting at 10:15:30 gives yesterday 23:59:30, so yesterday 23:59:00 is
            // refused and anything from today's midnight on passes.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -1);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            long dayEndMills = cal.getTime().getTime();
            if (visitType == 1) {
                // 基于线路的日程，只验证所选的时间是否能够新建
                long exeTime = getTimeOf(executeTimeView);
                boolean checkFailed = exeTime < dayEndMills;
                if (checkFailed) {
                    ToastUtil.show(this,
                            StringResolver.resolve(R.string.zhinengxinjianjintianzhihouderi));
                } else {
                    showProgress(true);
                    requestSaveSchedule();
                }
            } else {
                long startTime = getTimeOf(startTimeView);
                long endTime = getTimeOf(endTimeView);
                // Both ends must pass, so an entry that starts yesterday and ends today is still
                // refused.
                boolean checkFailed = startTime < dayEndMills || endTime < dayEndMills;
                if (checkFailed) {
                    ToastUtil.show(this,
                            StringResolver.resolve(R.string.zhinengxinjianjintianzhihouderi));
                } else {
                    showProgress(true);
                    checkOverlap();
                }
            }

        }
    }

    /**
     * What codes handled in handleMessage; 1009 (entity reloaded), 417793 (save answered) and
     * 417795 (save failed) are used there as literals.
     */
    private static final int MSG_FINISH_WITH_DATA = 1004;

    private static final int MSG_END_SUBMIT = 10010;
    private static final int MSG_BEGIN_SUBMIT = 10011;
    private static final int MSG_CANCEL_SUBMIT = 10012;

    /**
     * Shows or closes the shared ConfirmDialog progress; the failure, overlap-cancel and finish
     * paths call it with false.
     */
    private void showProgress(boolean show) {
        if (show) {
            ConfirmDialog.with(this).showProgress(
                    getResources().getString(R.string.log_in_show_progress_tips),
                    StringResolver.resolve(R.string.zhengzaichuangjian___));
            ConfirmDialog.with(this).show(true);
        } else {
            ConfirmDialog.with(this).dismiss();
        }
    }

    /**
     * Posts the form. Route visits send the execution date as both start and end. The URL depends
     * on create versus update (scheduleEntity null or not) and route versus plain entry. Both HTTP
     * callbacks only forward the raw body to uiHandler as 417793 or 417795, so all handling
     * happens in handleMessage on the UI thread.
     */
    private void requestSaveSchedule() {
        long start;
        long end;
        if (visitType == 1) {
            start = getTimeOf(executeTimeView);
            end = start;
        } else {
            start = getTimeOf(startTimeView);
            end = getTimeOf(endTimeView);
        }
        RequestParams params = buildRequestParams(start, end);
        if (params != null) {
            // At most one save from this screen is pending; an unfinished earlier one is cancelled
            // first.
            if (requestHandle != null && !requestHandle.isCancelled()) {
                requestHandle.cancel(true);
            }
            if (scheduleEntity == null) {
                requestHandle = SOSApplication.getInstance().getHttpClient()
                        .post(
                                AddVisitActivity.this,
                                visitType == 1 ? AppEditionChecker
                                        .getAddRouteScheduleUrl() : AppEditionChecker.getAddScheduleUrl(),
                                params,
                                new HttpResponseHandler<HttpResponse<JsonElement>>() {
                                    @Override
                                    protected void onSuccess(HttpResponse<JsonElement> result,
                                                             String resp) {
                                        AppLogger.debug(TAG, StringResolver.resolve(R.string.wangluoqingqiufanhuizhi_) + resp);

                                        Message message = uiHandler.obtainMessage();
                                        message.obj = resp;
                                        message.what = 417793;
                                        uiHandler.sendMessage(message);
                                    }

                                    @Override
                                    protected void onFailure(int result, boolean reTry, String resp) {
                                        AppLogger.debug(TAG, StringResolver.resolve(R.string.wangluoqingqiufanhuizhi_) + result);
                                        Message message = uiHandler.obtainMessage();
                                        message.obj = resp;
                                        message.what = 417795;
                                        uiHandler.sendMessage(message);
                                    }
                                });
            } else {
                requestHandle = SOSApplication.getInstance().getHttpClient()
                        .post(this,
                                visitType == 1 ? AppEditionChecker.getUpdateRouteScheduleUrl() : AppEditionChecker.getUpdateScheduleUrl(), params,
                                new HttpResponseHandler<HttpResponse<JsonElement>>() {

                                    @Override
                                    protected void onSuccess(HttpResponse<JsonElement> result,
                                                             String resp) {
                                        AppLogger.debug(TAG, StringResolver.resolve(R.string.wangluoqingqiufanhuizhi_) + resp);

                                        Message message = uiHandler.obtainMessage();
                                        message.obj = resp;
                                        message.what = 417793;
                                        uiHandler.sendMessage(message);

                                    }

                                    @Override
                                    protected void onFailure(int result, boolean reTry, String resp) {
                                        AppLogger.debug(TAG, StringResolver.resolve(R.string.wangluoqingqiufanhuizhi_) + result);
                                        Message message = uiHandler.obtainMessage();
                                        message.obj = resp;
                                        message.what = 417795;
                                        uiHandler.sendMessage(message);
                                    }
                                });
            }
        }
    }

    /**
     * Reads a time row back as epoch millis. Route visits always parse as date-only, others follow
     * the whole-day box. On a parse failure, edit mode falls back to the entity's start time for
     * the start and execution rows or its end time for the end row; otherwise the current time is
     * used, so a value is returned in every case.
     */
    private long getTimeOf(TextView pickerTv) {
        String dateTime = pickerTv.getText().toString();
        Calendar c;
        try {
            if (visitType == 1) {
                c = visitHelper.parseDateTime(dateTime, true);
            } else {
                c = visitHelper.parseDateTime(dateTime, wholeDayCheck.isChecked());
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
            // Fallbacks only apply to the three time rows; any other view falls through to the
            // current time.
            if (scheduleEntity != null) {
                if (pickerTv == executeTimeView) {
                    return scheduleEntity.getStartTime();
                } else if (pickerTv == startTimeView) {
                    return scheduleEntity.getStartTime();
                } else if (pickerTv == endTimeView) {
                    return scheduleEntity.getEndTime();
                }
            }
            c = Calendar.getInstance();

        }
        return c.getTime().getTime();

    }

    /**
     * Builds a local ScheduleEntity snapshot of the form, used for the saved instance state. Its
     * id is the current millis as a string, executor and customer ids are derived as code_id from
     * it, and with no executors the current user is the only one.
     */
    private ScheduleEntity buildScheduleEntity(long start, long end) {
        ScheduleEntity paramEntity = new ScheduleEntity();
        String nowTime = Long.toString(System.currentTimeMillis());
        paramEntity.setId(nowTime);
        paramEntity.setType(Integer.toString(type));

        if (type == 1) {
            paramEntity.setName(customerName);  // type=1 name applied as Customer Name
        } else {
            paramEntity.setName(titleEdit.getText().toString()); // other types: name applied as title
            paramEntity.setPlace(addressEdit.getText().toString());

        }
        paramEntity.setIsAllday(wholeDayCheck.isChecked() ? "1" : "0");
        paramEntity.setIsEach(respectivelyCheck.isChecked() ? "1" : "0");
        paramEntity.setStartTime(start);
        // A whole-day end becomes the last millisecond of the end's day: start of that day, plus
        // one day, minus 1 ms, so any end time on a day gives 23:59:59.999 local time of that day.
        if (wholeDayCheck.isChecked()) {
            long startDayStartMills = ScheduleTimeUtil.DayPart.startOfDay(end);
            Calendar tmp = Calendar.getInstance();
            tmp.setTimeInMillis(startDayStartMills);
            tmp.add(Calendar.DAY_OF_MONTH, +1);
            tmp.add(Calendar.MILLISECOND, -1);
            end = tmp.getTimeInMillis();
        }
        paramEntity.setEndTime(end);

        paramEntity.setDescribe(descriptionText.getText().toString());
        if (!TextUtils.isEmpty(templateId)) {
            paramEntity.setTempId(templateId);
        } else {
            paramEntity.setTempId("");
        }
        List<ScheduleExecutor> ppList = new ArrayList<ScheduleExecutor>();

        if (ListUtils.isEmpty(executors)) {
            ScheduleExecutor p = new ScheduleExecutor();
            p.setEmpCode(UserInfo.getUserInfo().getEmpCode());
            p.setIsDeleted("0");
            p.setEmpName(UserInfo.getUserInfo().getName());
            p.setStatus("0");
            p.setScheduleId(paramEntity.getId());
            p.setId(p.getEmpCode() + "_" + p.getScheduleId());
            ppList.add(p);
        } else {
            int ppCount = executors.size();
            for (int i = 0; i < ppCount; i++) {
                ScheduleExecutor p = new ScheduleExecutor();
                p.setEmpCode(executors.get(i).getCode());
                p.setIsDeleted("0");
                p.setEmpName(executors.get(i).getName());
                p.setStatus("0");
                p.setScheduleId(paramEntity.getId());
                p.setId(p.getEmpCode() + "_" + p.getScheduleId());
                ppList.add(p);
            }
        }
        paramEntity.setExecutors(ppList);

        paramEntity.setProjects(visitHelper.toScheduleItems(selectedProjects, paramEntity));

        if (DeviceUtils.isInternalEdition()) {
            paramEntity.setCrmProjects(visitHelper.toScheduleItems(selectedCrmProjects, paramEntity));
        }

        List<ScheduleCustomer> customerList = new ArrayList<ScheduleCustomer>();

        if (type == 1) {
            // single customer
            ScheduleCustomer customer = new ScheduleCustomer();

            customer.setCustomerCode(customerCode);
            customer.setCustomerName(customerName);
            customer.setScheduleId(paramEntity.getId());

            // Example: code C1 with entity id 123 gives the id "C1_123".
            customer.setId(customerCode + "_" + paramEntity.getId());

            customerList.add(customer);
        } else {
            // multiple customers

            if (!ListUtils.isEmpty(selectedCustomers)) {

                for (ItemModel c : selectedCustomers) {
                    ScheduleCustomer customer = new ScheduleCustomer();

                    customer.setCustomerCode(c.getCode());
                    customer.setCustomerName(c.getName());
                    customer.setScheduleId(paramEntity.getId());

                    customer.setId(c.getCode() + "_" + paramEntity.getId());

                    customerList.add(customer);
                }
            }
        }

        paramEntity.setCustomers(customerList);

        // The definition built from repeatJson is replaced by the helper's describeLocation result
        // for the finished entity.
        if (isRepeatEnabled()) {
            paramEntity.setRepeat(buildRepeatEntity(paramEntity));
            String repeatDefinition = visitHelper.describeLocation(paramEntity);
            paramEntity.getRepeat().setDefinition(repeatDefinition);
        }
        if (hasNotice()) {
            paramEntity.setRemind(buildRemindEntity(paramEntity));
        }
        ScheduleCreator creator = new ScheduleCreator();

        creator.setEmpCode(UserInfo.getUserInfo().getEmpCode());
        creator.setEmpName(UserInfo.getUserInfo().getName());
        creator.setStatus("0");
        paramEntity.setCreator(creator);
        // Single-day when compareDays between start and end gives 0 or less, so a whole-day entry
        // ending on its start day counts as single-day.
        if (ScheduleTimeUtil.DayPart.compareDays(paramEntity.getStartTime(), paramEntity.getEndTime()) <= 0) {
            // 不跨天的为单一日程
            paramEntity.setIsSingleDay("1");
        } else {
            paramEntity.setIsSingleDay("0");
        }

        paramEntity.setStatus("0");
        paramEntity.setEntCode(UserInfo.getUserInfo().getEntCode());
        paramEntity.setIsRepeat(paramEntity.getRepeat() != null ? "1" : "0");

        return paramEntity;
    }

    /**
     * Builds the form sent to the create or update URL. Route visits send routeId (the chosen
     * route first, else the edited entity's), routeInstanceId when editing, scheduleId instead of
     * id, no type, isAllday or isEach, and stop after the project fields. All other entries also
     * send customer codes, repeat and remind when enabled, and either the per-screen code (create)
     * or the entity's updateTime (edit).
     */
    public RequestParams buildRequestParams(long startTime, long endTime) {
        RequestParams2 params = RequestParams2.create();

        if (visitType == 1) {
            if (visitRoute != null) {
                params.put("routeId", visitRoute.id);
            } else if (scheduleEntity != null && scheduleEntity.getRoute() != null) {
                params.put("routeId", scheduleEntity.getRoute().getRouteId());
            }
            // (编辑)路线实例ID
            if (scheduleEntity != null && scheduleEntity.getRoute() != null) {
                params.put("routeInstanceId", scheduleEntity.getRoute().getInstanceId());
            }
        } else {
            params.put("type", Integer.toString(type));
        }

        // if (id != null), update schedule
        if (scheduleEntity != null) {
            if (visitType == 1) {
                params.put("scheduleId", scheduleEntity.getId());
            } else {
                params.put("id", scheduleEntity.getId());
            }
        }

        // Plain visits send the customer name as the entry name and route visits send none; other
        // types send title and place.
        if (type == 1) {
            if (visitType == 0) {
                params.put("name", customerName);
            }
        } else {
            params.put("name", titleEdit.getText().toString()); // meeting title
            params.put("place", addressEdit.getText().toString());
        }
        if (type != 1) {
            params.put("isLocation", locationCheck.isChecked() ? "1" : "0");
        }

        if (visitType != 1) {
            params.put("isAllday", wholeDayCheck.isChecked() ? "1" : "0");
            params.put("isEach", respectivelyCheck.isChecked() ? "1" : "0");
        }

        params.put("startTime", Long.toString(startTime));
        long adjustedEndTime = endTime;
        // Same end-of-day adjustment as buildScheduleEntity, applied only to non-route whole-day
        // entries.
        if (visitType != 1 && wholeDayCheck.isChecked()) {
            long startDayStartMills = ScheduleTimeUtil.DayPart.startOfDay(endTime);
            Calendar tmp = Calendar.getInstance();
            tmp.setTimeInMillis(startDayStartMills);
            tmp.add(Calendar.DAY_OF_MONTH, +1);
            tmp.add(Calendar.MILLISECOND, -1);
            adjustedEndTime = tmp.getTimeInMillis();
        }
        params.put("endTime", Long.toString(adjustedEndTime));
        params.put("describe", descriptionText.getText().toString());
        if (!TextUtils.isEmpty(templateId)) {
            params.put("tempId", templateId);
        } else {
            params.put("tempId", "");
        }
        // With no executors the current user's emp code is sent alone; otherwise codes go in list
        // order, so the person refreshExecutors put at index 0 comes first.
        JSONArray execs = new JSONArray();
        if (ListUtils.isEmpty(executors)) {
            execs.put(UserInfo.getUserInfo().getEmpCode());
        } else {
            int execCount = executors.size();
            for (int i = 0; i < execCount; i++) {
                execs.put(executors.get(i).getCode());
            }
        }
        params.put("executor", execs);
        params.put("project", visitHelper.toJsonArray(selectedProjects));
        if (DeviceUtils.isInternalEdition()) {
            params.put("crmProject", visitHelper.toJsonArray(selectedCrmProjects));
        }
        // Route visits stop here: no customer, repeat, remind, code or updateTime.
        if (visitType == 1) {
            return params.build();
        }
        JSONArray customers = new JSONArray();
        // For a plain visit customerCode is non-empty, since submitSchedule refuses to go on
        // otherwise.
        if (type == 1) {
            customers.put(customerCode);
        } else {
            if (!ListUtils.isEmpty(selectedCustomers)) {
                for (ItemModel c : selectedCustomers) {
                    customers.put(c.getCode());
                }
            }
        }
        params.put("customer", customers);
        if (isRepeatEnabled()) {
            // The definition from buildRepeatJson is replaced by the helper's text computed from
            // the repeat object and the start and end times passed in.
            JSONObject repeat = buildRepeatJson();
            try {
                repeat.put("definition", visitHelper.describeDefinition(repeat, startTime, endTime));
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
            params.put("repeat", repeat);
        }
        if (hasNotice()) {
            params.put("remind", buildRemindJson());
        }
        // code identifies a create request; updateTime accompanies edits only.
        if (scheduleEntity == null) {
            params.put("code", requestCode);
        } else {
            // 添加日程时，updateTime 不写
            params.put("updateTime", "" + scheduleEntity.getUpdateTime());
        }
        return params.build();
    }

    /**
     * Saves the form as a ScheduleEntity snapshot built from the start and end rows, plus the
     * route and both result flags; onRestoreInstanceState refills the views from it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.debug(TAG, "onSaveInstanceState");
        outState.putSerializable("entityInst", buildScheduleEntity(getTimeOf(startTimeView),
                getTimeOf(endTimeView)));
        if (visitRoute != null) {
            outState.putSerializable("visitRoute", visitRoute);
        }
        outState.putBoolean("noNeedResult", noNeedResult);
        outState.putBoolean("syncEvent", syncEvent);
    }

    /**
     * Refills the views from the saved snapshot through fillFromEntity, then restores the route
     * and flags; both flags default to false when missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        Serializable r = state.getSerializable("entityInst");
        if (r != null) {
            AppLogger.debug(TAG, "onRestoreInstanceState" + r);
            fillFromEntity((ScheduleEntity) r);
        }
        r = state.getSerializable("visitRoute");
        if (r != null) {
            visitRoute = (VisitRouteEntity) r;
        }
        if (visitRoute != null) {
            showRouteName(visitRoute);
        }
        noNeedResult = state.getBoolean("noNeedResult", false);
        syncEvent = state.getBoolean("syncEvent", false);
    }

    /**
     * Seeds repeatType and repeatJson. Edit mode parses the entity's repeatInfo text: isCustom "1"
     * gives 5, otherwise the numeric type, e.g. isCustom "0" with type "3" gives 3. On any failure
     * the error is logged and values already assigned stay. New entries start with no repeat.
     */
    private void initRepeatFromEntity() {
        if (scheduleEntity != null) {
            try {
                repeatJson = new JSONObject(scheduleEntity.getRepeatInfo());
                if ("1".equals(repeatJson.getString("isCustom"))) {
                    repeatType = 5;
                } else {
                    repeatType = Integer
                            .valueOf(repeatJson.getString("type"));
                }
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        } else {
            repeatType = 0;
            try {
                repeatJson = new JSONObject();
                repeatJson.put("isCustom", "0");
                repeatJson.put("type", "0");
                repeatJson.put("endTime", "");
                repeatJson.put("definition", "");
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
    }

    private void showRouteName(VisitRouteEntity r) {
        routeNameView.setText(r.name);
    }

    /**
     * Refills views and matching fields from an entity, both after the edit-mode reload and on
     * state restore. For visits the entity must hold at least one customer, since the first is
     * read unconditionally. Repeat and reminder are restored only for non-route entries.
     */
    private void fillFromEntity(ScheduleEntity entity) {
        if (entity != null) {
            titleEdit.setText(entity.getName());
            addressEdit.setText(entity.getPlace());
            if (type == 1) {
                // Visits keep their one customer in these fields; fillCustomerText below may set
                // them again from the entity.
                ScheduleCustomer c = entity.getCustomers().get(0);
                customerName = c.getCustomerName();
                customerCode = c.getCustomerCode();
                if (!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)) {
                    customerNameView.setText(customerName);
                }
                if (1 == visitType) {
                    ScheduleRoute r = entity.getRoute();
                    if (r != null) {
                        routeNameView.setText(r.getName());
                        Calendar exec = Calendar.getInstance();
                        exec.setTimeInMillis(entity.getStartTime());
                        showExecuteTime(exec);
                    }
                }
            }
            // Changing the checkbox fires AllDayCheckListener, which reformats the times; the
            // texts are then rewritten just below.
            if (visitType == 1) {
                wholeDayCheck.setChecked(true);
            } else {
                wholeDayCheck.setChecked("1".equals(entity.getIsAllday()));
            }
            locationCheck.setChecked("1".equals(entity.getIsLocation()));
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(entity.getStartTime());
            // Times are formatted with the entity's own isAllday flag, not the checkbox, which for
            // route visits was just forced on.
            visitHelper.setCalendarText(startTimeView, time, "1".equals(entity.getIsAllday()));
            time.setTimeInMillis(entity.getEndTime());
            visitHelper.setCalendarText(endTimeView, time, "1".equals(entity.getIsAllday()));
            if (!TextUtils.isEmpty(entity.getDescribe())) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(entity.getDescribe());
            }
            respectivelyCheck.setChecked("1".equals(entity.getIsEach()));
            if (!TextUtils.isEmpty(entity.getTempId())) {
                templateId = entity.getTempId();
            }

            if (1 != visitType) {
                ScheduleRepeat repeat = entity.getRepeat();
                if (repeat != null) {
                    if (!TextUtils.isEmpty(repeat.getType())) {

                        if ("1".equals(repeat.getIsCustom())) {
                            // 自定义
                            this.repeatType = 5;
                        } else {
                            // Plain types use the stored digit directly, e.g. "2" gives 2; only 1
                            // to 4 reveal the stop-repeat row with the stored end date or
                            // R.string.yongbu.
                            this.repeatType = Integer.parseInt(repeat.getType());
                        }
                        // 单循环才支持显示停止重复，多循环不需要
                        if (this.repeatType >= 1 && this.repeatType <= 4) {
                            String endTime = repeat.getEndTime();
                            stopRepeatLayout.setVisibility(View.VISIBLE);
                            lineStopRepeat.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(endTime)) {
                                endRepeatView
                                        .setText(StringResolver.resolve(R.string.yongbu));
                            } else {
                                endRepeatView.setText(DateUtil.formatDate(Long.parseLong(endTime),
                                        "yyyy年MM月dd日"));
                            }
                        }
                    } else {
                        this.repeatType = 0;
                    }
                } else {
                    this.repeatType = 0;
                }
                repeatView.setText(RepeatFormatter.format(repeat));
                // Runs after the repeat is restored, so a cross-day entry has its repeat cleared
                // and the row hidden again.
                resetRepeatIfCrossDay();
                ScheduleRemind remind = entity.getRemind();
                if (remind != null) {
                    try {
                        if (!TextUtils.isEmpty(remind.getType())) {
                            if (noticeJson == null) {
                                noticeJson = new JSONObject();
                            }
                            // Reverse of buildRemindJson: 99 shows R.string.zidingyi, any other
                            // code n shows remindLabels[n - 1], and 0 or less shows
                            // R.string.butixing. Example: stored "6" shows remindLabels[5]. The
                            // local type hides the field of the same name.
                            int type = Integer.parseInt(remind.getType());
                            if (type == 99) {
                                // 自定义
                                noticeView.setText(StringResolver.resolve(R.string.zidingyi));
                                noticeJson
                                        .put("label", StringResolver.resolve(R.string.zidingyi));
                            } else {
                                type -= 1;
                                if (type >= 0) {
                                    noticeView.setText(remindLabels[type]);
                                    noticeJson.put("label", remindLabels[type]);
                                } else {
                                    noticeView.setText(StringResolver.resolve(R.string.butixing));
                                    noticeJson
                                            .put("label", StringResolver.resolve(R.string.butixing));
                                }
                            }
                            noticeJson.put("value", entity.getRemind().getCustomDes());
                            noticeJson.put("isbida", "1".equals(entity.getRemind().getIsAnswer()));
                            noticeJson.put("bidatype", entity.getRemind().getRemindType());
                        }
                    } catch (Exception e) {
                        AppLogger.error(TAG, e.getMessage(), e);
                    }
                }
            }

            // Customers are copied into selectedCustomers for every type; for visits
            // fillCustomerText also sets customerName and customerCode from the entity.
            List<ScheduleCustomer> customerList = entity.getCustomers();
            if (customerList != null) {
                if (customerList.size() > 0) {
                    selectedCustomers = new ArrayList<ItemModel>();
                    for (ScheduleCustomer c : customerList) {
                        ItemModel im = new ItemModel();
                        im.setCode(c.getCustomerCode());
                        im.setName(c.getCustomerName());
                        selectedCustomers.add(im);
                    }
                    fillCustomerText(entity);
                }
            }

            if (entity.getProjects() != null && entity.getProjects().size() > 0) {
                // The selection keeps every project; the display call passes 3 instead of the full
                // size, together with the full count.
                selectedProjects = (ArrayList<ItemModel>) visitHelper.toItemModels(entity.getProjects(),
                        entity.getProjects().size());
                visitHelper.showItems(projectView, visitHelper.toItemModels(entity.getProjects(), 3),
                        entity.getProjects().size());
            }
            if (DeviceUtils.isInternalEdition()) {
                if (entity.getCrmProjects() != null && entity.getCrmProjects().size() > 0) {
                    selectedCrmProjects = (ArrayList<ItemModel>) visitHelper.toItemModels(
                            entity.getCrmProjects(), entity.getCrmProjects().size());
                    visitHelper.showItems(crmProjectView,
                            visitHelper.toItemModels(entity.getCrmProjects(), 3), entity.getCrmProjects().size());
                }
            }

            fillExecutors(entity);

            // Set again after fillExecutors, because refreshExecutors unchecks the box when fewer
            // than two executors remain.
            respectivelyCheck.setChecked("1".equals(entity.getIsEach()));

            // The template is shown by the name TemplateManager holds for the id; no id or an
            // unknown template shows R.string.tianjia.
            if (TextUtils.isEmpty(templateId)) {
                templateName = StringResolver.resolve(R.string.tianjia);
            } else {
                TemplateEntity template = TemplateManager.getInstance().findTemplate(templateId);
                if (template == null) {
                    templateName = StringResolver.resolve(R.string.tianjia);
                } else {
                    templateName = template.getName();
                }
            }
            refreshTemplateName();
        }
    }

    /**
     * Rebuilds executors from the entity, skipping those marked isDeleted "1"; an entity without
     * executors leaves the current list. refreshExecutors then puts the creator first.
     */
    private void fillExecutors(ScheduleEntity entity) {
        List<ScheduleExecutor> executorList = entity.getExecutors();
        if (!ListUtils.isEmpty(executorList)) {
            executors = new ArrayList<MenuItem>();
            for (ScheduleExecutor ex : executorList) {
                if (!"1".equals(ex.getIsDeleted())) {
                    MenuItem m = new MenuItem();
                    m.setName(ex.getEmpName());
                    m.setCode(ex.getEmpCode());
                    executors.add(m);
                }
            }
        }
        refreshExecutors();
    }

    /**
     * Same first-name-plus-count text as refreshCustomerText, built from the entity's customers.
     * For visits it also sets customerName to the entity's name and customerCode to the first
     * customer's code, matching buildScheduleEntity, which stores a visit's customer name as the
     * entity name.
     */
    private void fillCustomerText(ScheduleEntity entity) {
        List<ScheduleCustomer> customerList = entity.getCustomers();
        int customersSizeInCache = 0;
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(customerList)) {
            customersSizeInCache = customerList.size();
            if (customersSizeInCache > 0) {
                if (type == 1) {
                    customerName = entity.getName();
                    customerCode = customerList.get(0).getCustomerCode();
                }
            }
            for (int i = 0; i < 1; i++) {
                if (i < customersSizeInCache) {
                    sb.append(customerList.get(i).getCustomerName() + ",");
                }
            }
        }

        String nameList = sb.toString();
        if (nameList.endsWith(",")) {
            nameList = nameList.substring(0, nameList.length() - 1);
        }

        // “等x个”
        if (customersSizeInCache > 1) {
            nameList = nameList + StringResolver.resolve(R.string.deng) + customersSizeInCache
                    + StringResolver.resolve(R.string.jia);
        }

        customersView.setText(nameList);
    }

    /**
     * UI-thread end of the load and save chain: 1004 finishes with the reloaded schedules, 1009
     * refills after the edit reload, 10010 asks about an overlap, 10011 posts the save, 10012
     * closes the progress, 417793 parses the server reply and 417795 reports a failed request.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH_WITH_DATA:
                finishWithEntity(msg);
                break;
            case 1009:
                onEntityLoaded(msg);
                break;
            case MSG_END_SUBMIT:
                showOverlapDialog();
                break;
            case MSG_BEGIN_SUBMIT:
                requestSaveSchedule();
                break;
            case MSG_CANCEL_SUBMIT:
                showProgress(false);
                break;
            case 417793:
                String jsonStr = (String) msg.obj;
                onSaveResult(jsonStr);
                break;
            case 417795:
                showProgress(false);
                ToastUtil.show(this,
                        StringResolver.resolve(R.string.fuwuqimang__qingshaohouzai));
                break;
            default:
                break;
        }

    }

    /**
     * Returns result 1005 with the reloaded data under "entity"; loadSchedules puts an ArrayList
     * of ScheduleEntity there, not a single entity.
     */
    protected void finishWithEntity(Message msg) {
        showProgress(false);
        Intent intent = new Intent();
        intent.putExtra("entity",
                msg.getData().getSerializable("entity"));

        this.setResult(1005, intent);

        finish();
    }

    /**
     * Replaces scheduleEntity with whatever was loaded, null included, and refills the form only
     * when something was found; showNoticeLayout runs first so the reminder restored by
     * fillFromEntity wins over its default.
     */
    protected void onEntityLoaded(Message msg) {
        showProgress(false);
        scheduleEntity = (ScheduleEntity) msg.getData().getSerializable("entity");
        if (scheduleEntity != null) {
            showNoticeLayout();
            fillFromEntity(scheduleEntity);
        }
    }

    private VisitDataLoader visitDataLoader = new VisitDataLoader(uiHandler);

    /**
     * Runs local database queries on AsyncLoader workers and reports back only by sending messages
     * to uiHandler, leaving all view work to handleMessage.
     */
    class VisitDataLoader extends AsyncLoader {

        public VisitDataLoader(BaseView uiHandler) {
            super(uiHandler);
        }

        /**
         * Decides overlap from the ids of local schedules in start to end: none means free, two or
         * more always conflict, and exactly one conflicts on create, and on edit unless it is the
         * edited entry's own id. Example: editing entry 42 with only 42 in range is free; with 42
         * and 57 it conflicts. Any non-null return counts as a conflict.
         */
        public void checkConflict(final String id, final long start, final long end) {
            execute(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<String> sizeList =
                            ScheduleIdQuery.getInstance().queryIds(start, end);
                    if (sizeList == null || sizeList.size() == 0) {
                        // 返回null表明不冲突
                        return null;
                    }
                    if (sizeList.size() > 1) {
                        // 该时间段已有两个或两个以上日程，返回某个值，表明已冲突
                        return new Object();
                    }
                    if (TextUtils.isEmpty(id)) {
                        // 新建时，已有日程即表明冲突
                        return new Object();
                    }
                    if (!id.equals(sizeList.get(0))) {
                        // 编辑冲突时，查询到的值不是自己，已冲突，返回某个值
                        return new Object();
                    }
                    return null;
                }
            }, new LoadCallback<Object>() {
                @Override
                public void onResult(Object overlapped) {
                    if (overlapped != null) {
                        uiHandler.sendEmptyMessage(MSG_END_SUBMIT);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_BEGIN_SUBMIT);
                    }
                }
            });
        }

        /**
         * After a plain save, loads the local schedules matching the server's filter and sends
         * them as MSG_FINISH_WITH_DATA. A null filter starts nothing, so no finish message
         * follows.
         */
        public void loadSchedules(final JSONObject filter) {
            if (filter != null) {
                execute(new Callable<Serializable>() {
                    @Override
                    public Serializable call() throws Exception {
                        return queryAll();
                    }

                    public Serializable queryAll() {
                        ArrayList<ScheduleEntity> entities = new ArrayList<ScheduleEntity>();
                        entities = ScheduleListQuery.getInstance().queryByFilter(filter);

                        // The app cache is cleared on the worker before the list is returned.
                        CacheUtil.clearCache(SOSApplication.getAppContext());
                        return entities;
                    }

                }, new LoadCallback<Serializable>() {

                    @Override
                    public void onResult(Serializable result) {
                        Message msg = Message.obtain(uiHandler);
                        msg.what = MSG_FINISH_WITH_DATA;
                        Bundle data = new Bundle();
                        data.putSerializable("entity", result);
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                    }
                });
            }
        }

        /**
         * Edit-mode reload by id: the self-schedule table first, then the sub-schedule table when
         * sub-schedules are enabled; the row is converted with Gson. null goes back when neither
         * lookup yields a row.
         */
        public void loadScheduleEntity(final ScheduleEntity entity) {
            if (entity != null) {
                execute(new Callable<Serializable>() {
                    @Override
                    public Serializable call() throws Exception {
                        return queryEntity();
                    }

                    public Serializable queryEntity() {
                        Serializable serializable = null;
                        Gson gson = new Gson();
                        PlanSelfSchedule ss = (PlanSelfSchedule) ScheduleSyncManager.getInst().getPlanSelfScheduleDaoUtil().findById(entity.getId());
                        if (ss == null) {
                            if (AppEditionChecker.isSubScheduleEnabled()) {
                                PlanSubSchedule sub = (PlanSubSchedule) ScheduleSyncManager.getInst().getPlanSubScheduleDaoUtil().findById(entity.getId());
                                serializable = ScheduleConverter.convert(gson, sub);
                            }
                        } else {
                            serializable = ScheduleConverter.convert(gson, ss);
                        }
                        return serializable;
                    }

                }, new LoadCallback<Serializable>() {

                    @Override
                    public void onResult(Serializable result) {
                        Message msg = Message.obtain(uiHandler);
                        msg.what = 1009;
                        Bundle data = new Bundle();
                        data.putSerializable("entity", result);
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Helpers for the updateFromNet flag that a successful route save puts into its result Intent;
     * a null Intent reads as false.
     */
    public static Intent putUpdateFromNet(Intent intent, boolean value) {
        intent.putExtra("updateFromNet", value);
        return intent;
    }

    public static boolean isUpdateFromNet(Intent intent) {
        return intent != null ? intent.getBooleanExtra("updateFromNet",
                false) : false;
    }

    /**
     * Handles the server reply, where "result" "0" means success. Route visits finish at once,
     * posting the group-update event and toast when syncEvent is set and returning 1005 with
     * updateFromNet unless noNeedResult. Other entries reload matching schedules from the "data"
     * filter before finishing. Any other result shows desc or a default message. If the body does
     * not parse, only the log entry is written.
     */
    public void onSaveResult(String json) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(json);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        if (resultJson != null) {
            String result = resultJson.optString("result");
            if ("0".equals(result)) {
                if (visitType == 1) {
                    showProgress(false);
                    if (syncEvent) {
                        EventBus.getDefault().post(new VisitFragment.GroupUpdateEvent());
                        ToastUtil.show(this,
                                StringResolver.resolve(R.string.richengchuangjianchenggong));
                    }
                    if (!noNeedResult) {
                        Intent intent = new Intent();
                        intent.putExtra("updateFromNet", true);
                        this.setResult(1005, intent);
                    }
                    finish();
                } else {
                    JSONObject filter = resultJson.optJSONObject("data");
                    visitDataLoader.loadSchedules(filter);
                }
            } else {
                String desc = resultJson.optString("desc");
                showProgress(false);
                ToastUtil.show(this, TextUtils.isEmpty(desc)
                        ? StringResolver.resolve(R.string.fuwuqimang__qingshaohouzai) : desc);
            }
        }

    }

    /**
     * Asks whether to save despite the overlap; the dialog attaches to the parent activity when
     * this one is embedded in one. OK continues with MSG_BEGIN_SUBMIT, cancel sends
     * MSG_CANCEL_SUBMIT to close the progress.
     */
    private void showOverlapDialog() {
        Context context = getParent() == null ? this : getParent();
        ConfirmDialog.with(context).showConfirm(
                getString(R.string.overlapped_tips_title),
                getString(R.string.overlapped_tips_msg),
                getString(R.string.ok),
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        uiHandler.sendEmptyMessage(MSG_BEGIN_SUBMIT);
                    }
                },
                getString(R.string.cancel), new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        uiHandler.sendEmptyMessage(MSG_CANCEL_SUBMIT);
                    }
                });
    }
}
