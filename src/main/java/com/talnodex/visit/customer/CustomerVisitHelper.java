/*
 * Runs the customer-visit start flow for a host Activity. startVisitCheck checks the customer,
 * location services and whether the customer's map position must be marked first, caches the
 * customer, then loads the customer's schedules on a background executor. With no schedules it
 * starts a new visit, either through StartOrEndVisitLocationActivity or through report-template
 * selection; otherwise a chooser dialog lists each schedule plus a new temp-visit row. The host
 * must forward onActivityResult, onEvent and its save/restore bundles to this helper so that map,
 * template and location results continue the flow. The isProcessing flag blocks overlapping runs,
 * and postToUi moves dialog work back onto the UI thread.
 */
package com.talnodex.visit.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.DataStore;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.data.config.VisitConfig;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleProject;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.location.LocationServiceChecker;
import com.talnodex.mgm.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.view.SelectReportTypeActivity;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.GeoUtils;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.schedule.VisitTimeUtil;
import com.talnodex.widget.dialog.BottomMenuDialog;
import com.talnodex.widget.dialog.CommonDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户拜访帮助类
 */

public class CustomerVisitHelper {
    /**
     * The host Activity. It launches every screen, owns every dialog and supplies runOnUiThread,
     * so the helper must not outlive it.
     */
    private Activity activity;
    // 客户
    private CustomerDetail customerDetail;
    // 客户仓库
    private CustomerRepository customerRepository;
    // 来源
    private String visitFrom;
    /**
     * Built lazily by showMapDialog and reused on later calls; dismissDialogs hides it.
     */
    private BottomMenuDialog menuDialog;
    private CommonDialog visitDialog;

    // 草稿
    private List<ScheduleDraft> drafts = new ArrayList<>();
    // 拜访配置
    private final VisitConfig visitConfig = PreferenceManager.getVisitConfig();

    // 拜访回调
    private VisitCallback callback;
    // 是否拜访后提交
    private boolean commitAfterChoose;
    // 临时拜访
    private ScheduleEntity tempVisitSchedule;
    // 拜访地点ID
    private String visitLocationId;
    /**
     * The prompt from showTempVisitDialog. A new one replaces any earlier one, and onEvent closes
     * it when an ended visit arrives.
     */
    private CommonDialog askFinishDialog;
    // 是否在处理
    private boolean isProcessing = false;

    /**
     * Only the Activity is required here. customerRepository must be set before a map result
     * arrives. The callback may stay null because every call on it is null-checked.
     */
    public CustomerVisitHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copied into TemplateManager at the start of every startVisitCheck, even when the call is
     * then ignored as a duplicate.
     */
    public void setCommitAfterChoose(boolean commitAfterChoose) {
        this.commitAfterChoose = commitAfterChoose;
    }

    /**
     * A non-empty value makes hasCustomerSource true, which skips the location prompt. It is also
     * used as the project code for direct visits and as part of the draft key.
     */
    public void setVisitFrom(String visitFrom) {
        this.visitFrom = visitFrom;
    }

    public void setDrafts(List<ScheduleDraft> drafts) {
        this.drafts = drafts;
    }

    /**
     * Must be set before a map-picker result reaches handleActivityResult, because
     * updateCustomerLocation calls it with no null check.
     */
    public void setCustomerRepository(CustomerRepository customerRepository) {
        this.customerRepository = customerRepository;
    }

    /**
     * 设置回调
     * @param callback 回调
     */
    public void setCallback(VisitCallback callback) {
        // Every invocation checks for null, so leaving this unset only silences the notifications.
        this.callback = callback;
    }

    /**
     * 隐藏提示框
     */
    public void dismissDialogs() {
        // Each dialog is created on demand, so either one may still be null here.
        if (menuDialog != null) menuDialog.dismiss();
        if (visitDialog != null) visitDialog.dismiss();
    }

    /**
     * 设置客户信息
     * @param customerDetail 客户信息
     */
    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    /**
     * 恢复数据
     * @param savedInstanceState 恢复数据bundle
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start. The keys must match the ones written in saveState.
        if (savedInstanceState != null) {
            customerDetail = (CustomerDetail) savedInstanceState.getSerializable("mCustomerDetail");
            tempVisitSchedule = (ScheduleEntity) savedInstanceState.getSerializable("tempVisitSchedule");
        }
    }

    /**
     * 保存数据
     * @param bundle 保存bundle
     */
    public void saveState(Bundle bundle) {
        // Both values are Serializable and may be null. They let a map or location result that
        // arrives after the Activity is recreated still find the customer and the temp visit.
        bundle.putSerializable("mCustomerDetail", customerDetail);
        bundle.putSerializable("tempVisitSchedule", tempVisitSchedule);
    }

    /**
     * 实现EventBus事件
     * @param busObject EventBus数据
     */
    public void onEvent(EventBusObject busObject) {
        // Only events of type 1022 that carry a ScheduleEntity are handled; any other event is
        // ignored.
        if (busObject == null) {
            return;
        }
        if (1022 != busObject.getType()) {
            return;
        }
        Object object = busObject.getObj();
        if (!(object instanceof ScheduleEntity)) {
            return;
        }
        ScheduleEntity entity = (ScheduleEntity) object;
        if (entity == null) {
            return;
        }
        // An ended visit closes the open end-visit prompt. Any other visit state opens that prompt
        // for the entity.
        if (entity.isVisitEnded()) {
            if (askFinishDialog != null && askFinishDialog.isShowing()) {
                askFinishDialog.dismiss();
            }
        } else {
            showTempVisitDialog(entity);
        }
    }

    /**
     * 显示临时拜访
     * @param entity 拜访
     */
    private void showTempVisitDialog(ScheduleEntity entity) {
        // Reads the stored config fresh rather than the cached visitConfig field, so a config
        // change made after construction is honoured here.
        if (entity == null || !PreferenceManager.getVisitConfig().isVisitLocateEnabled()) {
            return;
        }
        // Stored so that the button handlers and saveState see the latest entity. visitLocationId
        // keeps its previous value when the record or its location info is missing.
        tempVisitSchedule = entity;
        if (entity != null) {
            ScheduleVisitRecord record = entity.getVisitRecord();
            if (record != null) {
                ScheduleVisitLocInfo loc = record.getLocInfo();
                if (loc != null) {
                    visitLocationId = loc.getVisitLocationId();
                }
            }
        }
        // 显示对话框
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Closing the earlier prompt first keeps only one prompt on screen when several
                // events arrive.
                if (askFinishDialog != null && askFinishDialog.isShowing()) {
                    askFinishDialog.dismiss();
                }
                askFinishDialog = new CommonDialog(activity,
                        R.layout.dialog_temp_visit_ask_finish, true);
                askFinishDialog.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        askFinishDialog.dismiss();
                    }
                });
                askFinishDialog.findView(R.id.btn_end_visit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        askFinishDialog.dismiss();
                        // Passes false as the start flag (startNewVisit passes true), along with
                        // the stored temp schedule and visit location id, so the location screen
                        // ends this visit.
                        StartOrEndVisitLocationActivity.launch(activity,
                                StringResolver.getString(R.string.jieshubaifang),
                                false, "",
                                customerDetail, tempVisitSchedule,
                                visitLocationId, visitFrom);
                    }
                });
                askFinishDialog.findView(R.id.btn_open_schedule)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                askFinishDialog.dismiss();
                                // Opens the detail screen for the same temp schedule under the
                                // "param_key_entity" extra.
                                Intent intent = new Intent(activity, VisitDetailActivityNew.class);
                                intent.putExtra("param_key_entity", tempVisitSchedule);
                                activity.startActivity(intent);
                            }
                        });
                askFinishDialog.show();
            }
        });
    }

    /**
     * 开始拜访检查
     */
    public void startVisitCheck() {
        TemplateManager.getInstance().setNeedCommit(commitAfterChoose);
        // Guards against a second tap while a run is in progress. Each early return below clears
        // the flag; otherwise it is cleared after startNewVisit on the executor or once the
        // chooser dialog is shown.
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        if (!checkCustomerInfo()) {
            // 客户信息不正确
            isProcessing = false;
            return;
        }
        if (!checkLocationEnabled()) {
            // 定位是否开启
            isProcessing = false;
            return;
        }
        // The map prompt appears only when the customer has no location, visitFrom is empty, and
        // either visit locating or a required customer location is configured. Example: no
        // location, empty visitFrom, locating enabled → the map dialog shows and the flow resumes
        // from the map result.
        if (!hasCustomerSource()) {
            // 需要标注客户位置时提示标注
            if (hasPendingLocation()) {
                showMapDialog();
                isProcessing = false;
                return;
            }
        }
        // Stores a copy of the customer in DataStore under "schedule_report_cache_customer_detail"
        // before any visit screen opens.
        if (!cacheCustomerDetail()) {
            // 缓存客户详情
            isProcessing = false;
            return;
        }
        // 加载客户日程
        loadCustomerSchedules();
    }

    /**
     * 在UI线程执行
     * @param runnable 任务
     */
    private void postToUi(Runnable runnable) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so callers on either thread may use this.
        activity.runOnUiThread(runnable);
    }

    /**
     * 开始拜访报告
     * @param activity 所在Activity
     * @param needCommitTempVisitAfterChoose 是否需要上传用户提交
     * @param entity 日程
     */
    public void startVisitReport(Activity activity, boolean needCommitTempVisitAfterChoose, ScheduleEntity entity) {
        // 选择拜访报告
        chooseReportTemplate(entity, needCommitTempVisitAfterChoose);
    }

    /**
     * 选择拜访报告模板
     * @param scheduleEntity 日程
     * @param needCommitTempVisitAfterChoose 选择模版后是否提交
     */
    private void chooseReportTemplate(final ScheduleEntity scheduleEntity,
                                      final boolean needCommitTempVisitAfterChoose) {
        // Uses templates of type "visit". A null or empty list shows an alert whose confirm does
        // nothing, and the flow stops there.
        List<TemplateEntity> templates = TemplateManager.getInstance().getTemplates("visit");
        if (templates == null || templates.size() == 0) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(activity.getApplicationContext()).showAlert(
                            StringResolver.getString(R.string.no_report_templete),
                            StringResolver.getString(R.string.please_add_report_templete),
                            StringResolver.getString(R.string.zhidaole),
                            new LoadingDialog.DialogCallback() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                }
            });
            return;
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SelectReportTypeActivity.class);
                intent.putExtra("templateType", "visit");
                intent.putExtra("scheduleEntity", scheduleEntity);
                intent.putExtra("needCommitTempVisitAfterChoose", needCommitTempVisitAfterChoose);
                intent.putExtra("comefrom", "CustomerVisitHelper");
                // The result returns with request code 3303. handleActivityResult passes it to
                // handleTemplateResult, which reads templateId, scheduleEntity and
                // needCommitTempVisitAfterChoose from the returned Intent.
                activity.startActivityForResult(intent, 3303);
            }
        });
    }

    /**
     * 开始拜访
     */
    private void startNewVisit() {
        // With locating enabled, the location screen opens with start flag true, source
        // "customer_detail" and no schedule. Otherwise template selection runs with commit true
        // and a null entity, so submitVisitInternal creates the temp visit on the server.
        if (visitConfig.isVisitLocateEnabled()) {
            // 开始拜访
            StartOrEndVisitLocationActivity.launch(activity,
                    StringResolver.getString(R.string.kaishibaifang), true, "customer_detail",
                    customerDetail, null, null, visitFrom);
            return;
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                startVisitReport(activity, true, null);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadCustomerSchedules() {
        // The schedule query runs on BackgroundExecutor, and dialog steps post back to the UI
        // thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleRepository repository = ScheduleRepository.getInstance();
                // customerDetail is non-null here because both callers, startVisitCheck and the
                // location-update success path, pass through cacheCustomerDetail, which returns
                // false for null.
                List<ScheduleEntity> schedules = repository.getCustomerSchedules(
                        customerDetail.getCode());
                if (callback != null) {
                    // Called on the executor thread once the query finishes, before the new visit
                    // or the chooser starts.
                    callback.onLoadingSchedules();
                }
                if (CollectionUtils.isEmpty(schedules)) {
                    // No dialog follows this branch, so the processing flag is cleared right after
                    // startNewVisit.
                    startNewVisit();
                    isProcessing = false;
                } else {
                    // The chooser clears isProcessing itself once its dialog is shown.
                    showScheduleChooser(schedules);
                }
            }
        });
    }

    /**
     * 显示日程选择
     * @param schedules 日程
     */
    private void showScheduleChooser(final List<ScheduleEntity> schedules) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The dialog gets one row per schedule plus a final new-temp-visit row, all added
                // to ll_layout in list order.
                final CommonDialog dialog = new CommonDialog(
                        activity, R.layout.dialog_customer_select_visit, true);
                dialog.findView(R.id.btn_cancel).setOnClickListener(
                        new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                for (ScheduleEntity entity : schedules) {
                    final View itemView = LayoutInflater.from(SOSApplication.getAppContext())
                            .inflate(R.layout.list_item_single_title, null);
                    ((TextView)itemView.findViewById(R.id.tv_name)).setText(buildScheduleTitle(entity));
                    // The click handler reads the schedule back from the tag and opens its detail
                    // screen.
                    itemView.setTag(entity);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            ScheduleEntity entity = (ScheduleEntity) v.getTag();
                            Intent intent = new Intent(activity, VisitDetailActivityNew.class);
                            intent.putExtra("param_key_entity", entity);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout) dialog.findView(R.id.ll_layout)).addView(itemView);
                }
                // 添加按钮
                final View itemView = LayoutInflater.from(SOSApplication.getAppContext())
                        .inflate(R.layout.list_item_single_title, null);
                ((TextView)itemView.findViewById(R.id.tv_name)).setText(
                        StringResolver.getString(R.string.xinjianlinshibaifang));
                // A null tag marks the extra row; its handler ignores the tag and starts a new
                // visit.
                itemView.setTag(null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        startNewVisit();
                        dialog.dismiss();
                    }
                });
                ((LinearLayout) dialog.findView(R.id.ll_layout)).addView(itemView);
                dialog.show();
                // Cleared once the dialog is visible, so the flag no longer blocks startVisitCheck
                // while the user chooses.
                isProcessing = false;
            }
        });
    }

    /**
     * 建立日程的标题
     * @param scheduleEntity 日程
     * @return 返回标题
     */
    private static String buildScheduleTitle(ScheduleEntity scheduleEntity) {
        // Builds optional temp/route tags, then a date or time part, then a status in parentheses.
        // Example: a plain schedule for today at 09:30 that is visiting gives the jintian text,
        // then "09:30 (", then the baifangzhong text and ")".
        StringBuilder title = new StringBuilder();
        if (scheduleEntity.isTempVisit()) {
            title.append(StringResolver.getString(R.string.linshibaifang)).append(" ");
        }
        if (scheduleEntity.getRouteInfo() != null) {
            title.append(StringResolver.getString(R.string.xianlubaifang)).append(" ");
        }
        long startTime = scheduleEntity.getStartTime();
        long endTime = scheduleEntity.getEndTime();
        // A positive span shows a start–end date range. Example: start Mar 3, end Mar 5 →
        // "03月03日-03月05日".
        int dayCount = VisitTimeUtil.DayHelper.getDaySpan(startTime, endTime);
        boolean isToday = ScheduleRepository.isToday(scheduleEntity);
        if (dayCount > 0) {
            String startStr = DensityUtils.formatTime(startTime, "MM月dd日");
            String endStr = DensityUtils.formatTime(endTime, "MM月dd日");
            title.append(startStr).append("-").append(endStr);
        } else {
            // A single-day schedule today shows the jintian text plus either the quantian text
            // (isAllDay "1") or the HH:mm start time. On another day it shows the date, with the
            // time only when the schedule is not all-day.
            if (isToday) {
                title.append(StringResolver.getString(R.string.jintian));
                if ("1".equals(scheduleEntity.getIsAllDay())) {
                    title.append(StringResolver.getString(R.string.quantian));
                } else {
                    String startStr = DensityUtils.formatTime(startTime, "HH:mm");
                    title.append(startStr);
                }
            } else {
                if ("1".equals(scheduleEntity.getIsAllDay())) {
                    String startStr = DensityUtils.formatTime(startTime, "MM月dd日");
                    title.append(startStr);
                } else {
                    String startStr = DensityUtils.formatTime(startTime, "MM月dd日 HH:mm");
                    title.append(startStr);
                }
            }
        }
        // The status comes from the first branch that matches, so the order decides the result: a
        // locked route wins over visiting, revoked, completed and so on. When no branch matches,
        // the title ends with "()".
        title.append(" ").append("(");
        // A route counts as locked only when lockOrder is non-null and equals "1", the order type
        // is not ROUTE_ORDER_TYPE_NONE, and isLocked is true.
        if (scheduleEntity.getRouteInfo() != null
                && scheduleEntity.getRouteInfo().getLockOrder() != null
                && !scheduleEntity.getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)
                && scheduleEntity.getRouteInfo().getLockOrder().equals("1")
                && scheduleEntity.getRouteInfo().isLocked()) {
            title.append(StringResolver.getString(R.string.yisuoding));
        } else if (scheduleEntity.isVisiting()) {
            title.append(StringResolver.getString(R.string.baifangzhong));
        } else if (scheduleEntity.isRevoked()) {
            title.append(StringResolver.getString(R.string.yichexiao));
        } else if (scheduleEntity.isCompleted()) {
            title.append(StringResolver.getString(R.string.schedule_complete));
        } else if (ScheduleRepository.getInstance().hasDraft(scheduleEntity)) {
            title.append(StringResolver.getString(R.string.caogao));
        } else if (scheduleEntity.hasEntered()) {
            title.append(StringResolver.getString(R.string.youjinzhan));
        } else if (scheduleEntity.isVisited()) {
            title.append(StringResolver.getString(R.string.yibaifang));
        } else if (scheduleEntity.isUnexecuted() && !scheduleEntity.isNotStartedYet()) {
            title.append(StringResolver.getString(R.string.wujinzhan));
        } else if (scheduleEntity.isUnexecuted() && scheduleEntity.isNotStartedYet()) {
            title.append(StringResolver.getString(R.string.weikaishi));
        } else if (scheduleEntity.isUnknown()) {
            title.append(StringResolver.getString(R.string.weizhi));
        }
        title.append(")");
        return title.toString();
    }

    /**
     * 处理结果
     * @param requestCode RequestCode
     * @param resultCode ResultCode
     * @param data 数据
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code only; resultCode is not checked. 3301 is the map picker
        // launched in showMapDialog, 3303 is the template chooser, and 103 carries a "pointInfo"
        // extra.
        if (3301 == requestCode) {
            // 选择拜访地点
            if (data != null) {
                Poi poi = data.getParcelableExtra("result_poi");
                // GeoUtils.toMapPoint takes longitude first, while updateCustomerLocation takes
                // latitude first, hence the swapped argument order.
                MapPoint point = GeoUtils.toMapPoint(poi.getLongitude(), poi.getLatitude());
                updateCustomerLocation(point.getLatitude(), point.getLongitude(),
                        poi.getName(), poi.getAddress());
            }
        } else if (requestCode == 3303) {
            if (data == null) {
                return;
            }
            // 选择模板后
            handleTemplateResult(data);
        } else if (requestCode == 103) {
            if (data == null) {
                return;
            }
            // Uses tempVisitSchedule from onEvent or the restored bundle. uploadVisitLocation
            // returns silently when that value or the customer is null.
            PointInfo pointInfo = data.getParcelableExtra(
                    "pointInfo");
            if (pointInfo != null) {
                // 上传拜访地点
                uploadVisitLocation(tempVisitSchedule, customerDetail, pointInfo);
            }
        }
    }

    /**
     * 处理选择报告模板后的结果
     * @param data 结果
     */
    public void handleTemplateResult(Intent data) {
        // These keys match the extras put in chooseReportTemplate.
        String templateId = data.getStringExtra("templateId");
        ScheduleEntity scheduleEntity = (ScheduleEntity) data
                .getSerializableExtra("scheduleEntity");
        boolean needCommitTempVisitAfterChoose = data.getBooleanExtra(
                "needCommitTempVisitAfterChoose", false);
        // Goes through submitVisit, so the host is finished afterwards when it is the location
        // activity.
        submitVisit(templateId, scheduleEntity, needCommitTempVisitAfterChoose);
    }

    /**
     * 提交拜访
     * @param templateId 模板ID
     * @param entity 日程
     * @param commitAfterChoose 上传是否上传
     */
    private void submitVisitInternal(final String templateId, final ScheduleEntity entity,
                                     boolean commitAfterChoose, final boolean finishAfterSubmit) {
        // An empty template id ends the submission with no feedback.
        if (TextUtils.isEmpty(templateId)) {
            return;
        }
        // The commit path needs a customer: it saves a draft marker, creates a temp visit through
        // ScheduleRepository, then opens the visit with the returned entity. The other path uses
        // the passed entity directly.
        if (commitAfterChoose) {
            if (customerDetail == null) {
                return;
            }
            // 选择模板后，上传选择结果，然后再开始拜访
            ScheduleRepository scheduleRepository = ScheduleRepository.getInstance();

            // The draft is saved before the temp visit is requested, using a key built from the
            // customer code and visitFrom.
            saveDraft(customerDetail.getCode());
            scheduleRepository.createTempVisit(activity, customerDetail.getCode(),
                    visitFrom, new ScheduleRepository.ScheduleLoadListener() {
                        @Override
                        public void onSuccess(ScheduleEntity finalScheduleEntity) {
                            if (TextUtils.isEmpty(templateId) && finalScheduleEntity == null) {
                                return;
                            }
                            String code = customerDetail.getCode();
                            String customerName = customerDetail.getName();
                            VisitNavigator.createVisitSchedule(activity,
                                    code,
                                    customerName,
                                    templateId, customerDetail.getLocLongitude(), customerDetail.getLocLatitude(),
                                    finalScheduleEntity);
                            // The host is finished only when the caller asked for it and the host
                            // is StartOrEndVisitLocationActivity.
                            if (finishAfterSubmit && activity instanceof StartOrEndVisitLocationActivity) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The toast is posted to the UI thread because this listener may run
                            // on another thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,
                                            StringResolver.getString(R.string.tijiaoshibai),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }, true);
        } else {
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            // 选择模板后，直接开始拜访
            List<ScheduleProject> projects = new ArrayList<>();
            ScheduleProject project = new ScheduleProject();
            project.setProjectCode(visitFrom);
            projects.add(project);
            entity.setProjects(projects);
            VisitNavigator.createVisitSchedule(activity,
                    customerDetail.getCode(),
                    customerDetail.getName(),
                    templateId, customerDetail.getLocLongitude(), customerDetail.getLocLatitude(),
                    entity);
            if (finishAfterSubmit && activity instanceof StartOrEndVisitLocationActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 提交拜访
     * @param templateId 模板ID
     * @param entity 日程
     * @param commitAfterChoose 上传是否上传
     */
    private void submitVisit(final String templateId, final ScheduleEntity entity,
                             boolean commitAfterChoose) {
        // Always submits with finishAfterSubmit set to true.
        submitVisitInternal(templateId, entity, commitAfterChoose, true);
    }

    /**
     * 上传拜访地址
     * @param scheduleEntity 日程
     * @param detail 客户
     * @param pointInfo 地址信息
     */
    private void uploadVisitLocation(ScheduleEntity scheduleEntity,
                                     CustomerDetail detail, PointInfo pointInfo) {
        // Returns without a request when any of the three arguments is null.
        if (scheduleEntity == null || detail == null || pointInfo == null) {
            return;
        }
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create();
        // The schedule ids are sent only when non-empty, and the times are sent as boxed Long
        // values.
        if (!TextUtils.isEmpty(scheduleEntity.getExeScheduleId())) {
            paramsBuilder.put("exeScheduleId", scheduleEntity.getExeScheduleId());
        }
        if (!TextUtils.isEmpty(scheduleEntity.getScheduleId())) {
            paramsBuilder.put("scheduleId", scheduleEntity.getScheduleId());
        }
        paramsBuilder
                .put("startTime", Long.valueOf(scheduleEntity.getStartTime()))
                .put("endTime", Long.valueOf(scheduleEntity.getEndTime()));

        paramsBuilder
                .put("isRepeat", scheduleEntity.getIsRepeat());
        // visitType is reduced to "1" or "0". Example: "1" → "1", while "2" or null → "0".
        paramsBuilder
                .put("visitType", ("1".equals(scheduleEntity.getVisitType())
                        ? "1" : "0"));
        // 计算拜访距离
        pointInfo.setDistance(GeoUtils.getDistance(detail.getLongitude(),
                detail.getLatitude(), pointInfo.getLongitude(), pointInfo.getLatitude()));
        try {
            // PointInfo goes through Gson to a JSON string, then into a JSONObject. If parsing
            // fails, the location field is left out and the request is still sent.
            paramsBuilder.put("location", new JSONObject(new Gson().toJson(pointInfo)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = paramsBuilder.build();
        // Posts the parameters to Config.getEndVisitUrl() with the Activity as the request
        // context.
        SOSApplication.getInstance().getHttpClient().post(activity,
                Config.getEndVisitUrl(), requestParams, new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object customResult, String customData) {
                        handleResponse((HttpResponse<ScheduleEntity>)customResult, customData);
                    }

                    protected void handleResponse(final HttpResponse<ScheduleEntity> o, String customData) {
                        // When the server reports failure, its desc text is shown as the toast.
                        if (!o.isSuccess()) {
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,
                                            o.desc,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        try {
                            ScheduleEntity result = o.getData();
                            // A ScheduleChangedEvent is posted on the default EventBus so that
                            // subscribers elsewhere can reload schedules.
                            EventBus.getDefault().post(new ScheduleChangedEvent());
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,
                                            StringResolver.getString(R.string.caozuochenggong),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isCache,
                                             String errorMsg) {
                        Toast.makeText(activity,
                                StringResolver.getString(R.string.caozuoshibai),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 更新客户位置
     * @param latitude 纬度
     * @param longitude 经度
     * @param poiName POI名称
     * @param poiAddress POI地址
     */
    private void updateCustomerLocation(final double latitude, final double longitude,
                                        final String poiName, final String poiAddress) {
        // Returns without a request when no customer is set.
        if (customerDetail == null) {
            return;
        }
        customerDetail.getName();
        // The code is read before switching to the executor so the request uses this customer even
        // if the field changes later.
        final String code = customerDetail.getCode();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // On success the local customer takes the new address and loc coordinates (as
                // strings), the callback is notified, and the customer is re-cached and its
                // schedules reloaded. This resumes the start flow after the map prompt without
                // repeating the earlier checks.
                customerRepository.updateLocation(code,
                        latitude, longitude, poiName, poiAddress,
                        new DataCallback<UpdateCustomerPoiResult>() {
                            @Override
                            public void onSuccess(UpdateCustomerPoiResult value) {
                                if (customerDetail != null) {
                                    customerDetail.setAddress(poiAddress);
                                    customerDetail.setLocLatitude(String.valueOf(latitude));
                                    customerDetail.setLocLongitude(String.valueOf(longitude));
                                }
                                if (callback != null) {
                                    callback.onLocationUpdated();
                                }
                                if (cacheCustomerDetail()) {
                                    loadCustomerSchedules();
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // The repository's message goes to the callback unchanged, and no
                                // retry follows.
                                if (callback != null) {
                                    callback.onError(errMsg);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 是否需要标注客户位置
     * @return 返回处理
     */
    private boolean hasPendingLocation() {
        // True if either config flag is set. startVisitCheck checks this only when the customer
        // has no location source.
        return visitConfig.isVisitLocateEnabled()
                || visitConfig.isCustomerLocationRequired();
    }

    /**
     * 显示地址对话框
     */
    private void showMapDialog() {
        // Built once with both listeners attached. Later calls dismiss the existing instance and
        // then show it again.
        if (menuDialog == null) {
            menuDialog = new BottomMenuDialog(activity)
                    .withTitle(R.string.qingbiaozhukehudituweizhi)
                    .withMessage(R.string.biaohzuhoukekaishibaifang)
                    .withNegativeText(R.string.shaohouzaishuo)
                    .withPositiveText(R.string.lijibiaozhu)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Rechecks the customer before opening the map picker with request
                            // code 3301, whose result handleActivityResult turns into a location
                            // update.
                            if (checkCustomerInfo()) {
                                CustomerMapActivity.startWithExtras(activity,
                                        3301,
                                        null, null,
                                        customerDetail.getCity(), customerDetail.getName(), customerDetail.getAddress(),
                                        false);
                            }
                        }
                    })
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The negative button and the dismiss listener below both report
                            // onDialogDismissed.
                            if (callback != null) {
                                callback.onDialogDismissed();
                            }
                        }
                    });
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDialogDismissed();
                    }
                }
            });
        } else {
            menuDialog.dismiss();
        }
        menuDialog.show();
    }

    /**
     * 检查用户信息
     * @return 返回是否选择正确
     */
    private boolean checkCustomerInfo() {
        boolean ret = true;
        // A missing customer shows an alert, and its confirm reports onCustomerMissing to the
        // callback.
        if (customerDetail == null) {
            LoadingDialog.getInstance(activity)
                    .showAlert(StringResolver.getString(R.string.wenxintishi),
                            StringResolver.getString(R.string.wufahuoqukehuxinxi),
                            StringResolver.getString(R.string.queding),
                            new LoadingDialog.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    if (callback != null) {
                                        callback.onCustomerMissing();
                                    }
                                }
                            });
            ret = false;
        }
        return ret;
    }

    /**
     * 检查定位是否打开
     * @return 是否打开
     */
    private boolean checkLocationEnabled() {
        return LocationServiceChecker.isLocationEnabled(activity);
    }

    /**
     * 是否有客户数据
     * @return 返回是否有客户数据
     */
    private boolean hasCustomerSource() {
        // Expects a non-null customer; startVisitCheck calls it only after checkCustomerInfo has
        // passed.
        return customerDetail.hasLocation()
                || !TextUtils.isEmpty(visitFrom);
    }

    /**
     * 缓存客户详情
     * @return 返回操作
     */
    private boolean cacheCustomerDetail() {
        boolean ret = true;
        if (customerDetail == null) {
            ret = false;
        } else {
            // Stores the result of copy() rather than the live object under the shared DataStore
            // key.
            CustomerDetail cacheDetail = customerDetail.copy();
            DataStore.getInstance().put("schedule_report_cache_customer_detail",
                    cacheDetail);
        }
        return ret;
    }

    /**
     * 保存草稿
     * @param customerCode 保存临时的草稿
     */
    public void saveDraft(String customerCode) {
        // The same key, built from the customer code and visitFrom, is used for both DraftKey and
        // DraftSubKey.
        String code = VisitNavigator.buildTemplateKey(customerCode, visitFrom);
        ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
        List<ScheduleDraft> drafts = scheduleDraftDao.queryBuilder()
                .where(ScheduleDraftDao.Properties.DraftKey.eq(code),
                        ScheduleDraftDao.Properties.DraftSubKey.eq(code)).list();
        ScheduleRepository scheduleRepository = ScheduleRepository.getInstance();
        // Earlier drafts with this key are removed from both the database and the repository, so
        // repeated calls leave a single draft for the key.
        for (ScheduleDraft draft : drafts) {
            scheduleDraftDao.delete(draft);
            scheduleRepository.removeDraft(draft);
        }
        Calendar calendar = Calendar.getInstance();
        ScheduleDraft draft = new ScheduleDraft();
        draft.setCustomerCode(customerCode);
        // Create and update times are the same current-time milliseconds stored as decimal
        // strings; type is "visit" and status is "1".
        long time = calendar.getTimeInMillis();
        draft.setCreateTime(Long.toString(time));
        draft.setUpdateTime(Long.toString(time));
        draft.setDraftKey(code);
        draft.setDraftSubKey(code);
        draft.setType("visit");
        draft.setStatus("1");
        scheduleDraftDao.insertOrReplace(draft);
    }

    /**
     * 拜访回调
     */
    public interface VisitCallback {
        /**
         * Sent when the user confirms the missing-customer alert.
         */
        void onCustomerMissing();
        /**
         * Sent from the map prompt's negative button and from its dismiss listener.
         */
        void onDialogDismissed();
        /**
         * Sent after a successful location update, before the schedules reload.
         */
        void onLocationUpdated();
        /**
         * Receives the repository's error message when a location update fails.
         */
        void onError(String msg);

        /**
         * Sent after the schedule query finishes, before a new visit starts or the chooser opens.
         */
        void onLoadingSchedules();
    }
}
